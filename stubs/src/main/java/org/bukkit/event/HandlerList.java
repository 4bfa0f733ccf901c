package org.bukkit.event;

/**
 * Stand-in of the Bukkit API (not the real server): each event class holds one; the listeners
 * themselves are kept by the PluginManager stand-in.
 */
public class HandlerList {
}
