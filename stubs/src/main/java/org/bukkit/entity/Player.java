package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in of the Bukkit API (not the real server).
 */
public interface Player extends CommandSender {

    boolean isOnline();
}
