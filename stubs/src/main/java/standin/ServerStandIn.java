package standin;

import br.com.ystoreplugins.product.ytops.TopAPIHolder;
import com.ystoreplugins.updater.storage.Plugins;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in of the Minecraft server (not the real one): it loads one plug-in through its
 * plugin.yml, enables it, then reads console lines from standard input:
 * "/command" runs as the console (every permission); "join NAME" / "quit NAME" bring a player
 * online or offline; "as NAME /command" runs as that player (no permission); "tab /command TEXT"
 * prints the completions; "papi NAME TEXT" prints TEXT with its placeholders filled; "stop" (or
 * the end of input) disables the plug-in and exits. PlaceholderAPI, yPlugins and yTops are present
 * as enabled plug-ins; the yTops stand-in prints what it receives.
 *
 * <p>java -cp stubs-all.jar standin.ServerStandIn PLUGIN_JAR DATA_FOLDER
 */
public class ServerStandIn implements Server {

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Sender> players = new ConcurrentHashMap<>();
    private final Sender console = new Sender("console", true);
    private JavaPlugin plugin;

    public ServerStandIn() {
        Bukkit.setServer(this);
        PlaceholderExpansion.REGISTERED.clear();
        for (String name : List.of("PlaceholderAPI", "yPlugins", "yTops")) {
            pluginManager.addPlugin(new HostPlugin(name));
        }
        if (!Plugins.plugins.contains("yTops")) {
            Plugins.plugins.add("yTops");
        }
        servicesManager.register(TopAPIHolder.class, new TopAPIHolder() {
            @Override
            public void setup(String name) {
                Console.print("yTops", "setup " + name);
            }

            @Override
            public void update(String name, Map<String, Double> values) {
                Console.print("yTops", "update " + name + " " + values);
            }
        });
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: ServerStandIn PLUGIN_JAR DATA_FOLDER");
            System.exit(2);
        }
        ServerStandIn server = new ServerStandIn();
        server.enable(new File(args[0]), new File(args[1]));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            try {
                server.handle(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        server.stop();
        System.exit(0);
    }

    /** Loads the plug-in from its jar (or classes folder) through its plugin.yml and enables it. */
    public JavaPlugin enable(File pluginFile, File dataFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(stream);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, dataFolder.getAbsoluteFile());
        pluginManager.addPlugin(plugin);
        onServerThread(() -> plugin.setEnabled(true));
        return plugin;
    }

    public void stop() throws Exception {
        onServerThread(() -> plugin.setEnabled(false));
        scheduler.cancelTasks(plugin);
    }

    private void onServerThread(Runnable task) throws Exception {
        scheduler.callSyncMethod(plugin, Executors.callable(task)).get();
    }

    /** Handles one console line on the server thread. */
    public void handle(String line) throws Exception {
        String[] words = line.split(" ", 3);
        onServerThread(() -> {
            switch (words[0]) {
                case "join" -> {
                    Sender player = new Sender(words[1], false);
                    players.put(words[1].toLowerCase(Locale.ROOT), player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                case "quit" -> {
                    Sender player = players.remove(words[1].toLowerCase(Locale.ROOT));
                    if (player != null) {
                        // No quit event is called; on Bukkit leaving fires PlayerQuitEvent.
                        player.online = false;
                    }
                }
                case "as" -> dispatchCommand(player(words[1]), words[2].substring(1));
                case "tab" -> {
                    String label = words[1].substring(1);
                    PluginCommand command = plugin.getCommand(label);
                    String[] args = (words.length > 2 ? words[2] : "").split(" ", -1);
                    // Completion always runs as the console; Bukkit would also try the executor
                    // when no completer is set and list player names when it gets null.
                    Console.print("tab", String.valueOf(command.getTabCompleter().onTabComplete(console, command, label, args)));
                }
                case "papi" -> Console.print("papi", placeholders(player(words[1]), words[2]));
                default -> {
                    if (line.startsWith("/")) {
                        dispatchCommand(console, line.substring(1));
                    } else {
                        Console.print("server", "unknown line: " + line);
                    }
                }
            }
        });
    }

    private Player player(String name) {
        Player online = getPlayerExact(name);
        if (online != null) {
            return online;
        }
        // An unknown name gets an offline player object; PlaceholderAPI hands an expansion a null
        // Player for someone offline.
        Sender offline = new Sender(name, false);
        offline.online = false;
        return offline;
    }

    private static String placeholders(Player player, String text) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            String value = null;
            for (PlaceholderExpansion expansion : PlaceholderExpansion.REGISTERED) {
                if (expansion.getIdentifier().equalsIgnoreCase(matcher.group(1))) {
                    value = expansion.onPlaceholderRequest(player, matcher.group(2));
                }
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        return matcher.appendTail(result).toString();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    /** Runs the plug-in's command; a command no plug-in owns is printed as run. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = plugin.getCommand(words[0].toLowerCase(Locale.ROOT));
        // An undeclared command, or one without an executor, is printed and returns true; Bukkit
        // answers an unknown command with a message and false.
        if (command == null || command.getExecutor() == null) {
            Console.print("run", commandLine);
            return true;
        }
        // A false result is just returned; Bukkit then sends the command's usage to the sender.
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public int broadcastMessage(String message) {
        Console.print("broadcast", message);
        // Players get no message of their own, and the count is every online player, where Bukkit
        // counts the senders it reached.
        return players.size();
    }

    /** The console, with every permission, or a player, with none. */
    private static final class Sender implements Player {

        private final String name;
        private final boolean console;
        private volatile boolean online = true;

        private Sender(String name, boolean console) {
            this.name = name;
            this.console = console;
        }

        @Override
        public void sendMessage(String message) {
            Console.print(name, message);
        }

        @Override
        public boolean hasPermission(String permission) {
            // Players here lack every permission, even ones a Bukkit server grants all players by
            // default.
            return console;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isOnline() {
            return online;
        }
    }

    /** A plug-in the code hooks into, present and enabled. */
    private record HostPlugin(String name) implements Plugin {

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }
}
