package org.bukkit.command;

/**
 * Stand-in of the Bukkit API (not the real server).
 */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
