package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import standin.Console;

/**
 * Stand-in of the Bukkit API (not the real server): a plug-in's main class, with its data folder,
 * its config.yml there and the commands its plugin.yml declares.
 */
public abstract class JavaPlugin implements Plugin {

    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the server before the plug-in is enabled. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        description.getCommands().forEach(name -> commands.put(name, new PluginCommand(name)));
        logger = Logger.getLogger(description.getName());
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                Console.print("console", "[" + description.getName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    /** The command of that name from plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** A file packed with the plug-in, or null. */
    public InputStream getResource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Writes the packed config.yml into the data folder, unless one is there already. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream stream = getResource("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        // No defaults are attached here; Bukkit sets the packed config.yml as defaults, so keys
        // missing from the file read as the jar's values.
        config = new FileConfiguration();
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                config.load(reader);
            } catch (IOException e) {
                // Bukkit's loading logs a bad or unreadable file and keeps an empty config; here
                // it throws.
                throw new UncheckedIOException(e);
            }
        }
    }

    public void saveConfig() {
        try {
            dataFolder.mkdirs();
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            // Bukkit logs a failed save instead of throwing.
            throw new UncheckedIOException(e);
        }
    }
}
