package org.bukkit.command;

/**
 * Stand-in of the Bukkit API (not the real server): the console or a player.
 */
public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();
}
