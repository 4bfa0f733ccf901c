package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in of the Bukkit API (not the real server): the server, as standin.ServerStandIn runs it.
 */
public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ServicesManager getServicesManager();

    CommandSender getConsoleSender();

    /** The online player of that name, ignoring case, or null. */
    Player getPlayerExact(String name);

    boolean dispatchCommand(CommandSender sender, String commandLine);

    int broadcastMessage(String message);
}
