package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in of the Bukkit API (not the real server): what a plug-in's plugin.yml says.
 */
public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        this.yaml = new Yaml().load(stream);
    }

    public String getName() {
        // A missing key gives "null"; Bukkit rejects a plugin.yml lacking name, version or main.
        return String.valueOf(yaml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    /** The names of the commands declared. */
    @SuppressWarnings("unchecked")
    public Set<String> getCommands() {
        Object commands = yaml.get("commands");
        return commands instanceof Map ? ((Map<String, Object>) commands).keySet() : Set.of();
    }
}
