package org.bukkit.plugin;

/**
 * Stand-in of the Bukkit API (not the real server).
 */
public interface Plugin {

    String getName();

    boolean isEnabled();
}
