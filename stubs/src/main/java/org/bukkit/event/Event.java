package org.bukkit.event;

/**
 * Stand-in of the Bukkit API (not the real server).
 */
public abstract class Event {

    public abstract HandlerList getHandlers();
}
