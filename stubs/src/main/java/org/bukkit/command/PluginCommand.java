package org.bukkit.command;

/**
 * Stand-in of the Bukkit API (not the real server): a command that a plug-in's plugin.yml
 * declares, with the executor and tab completer it sets.
 */
public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String name) {
        super(name);
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        // Null stays null; Bukkit falls back to the owning plug-in instead.
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return tabCompleter;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }
}
