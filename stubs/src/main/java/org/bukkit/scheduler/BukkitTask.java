package org.bukkit.scheduler;

/**
 * Stand-in of the Bukkit API (not the real server).
 */
public interface BukkitTask {

    int getTaskId();
}
