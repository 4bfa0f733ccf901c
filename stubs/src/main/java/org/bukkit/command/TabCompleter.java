package org.bukkit.command;

import java.util.List;

/**
 * Stand-in of the Bukkit API (not the real server).
 */
public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
