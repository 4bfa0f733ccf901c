/*
 * On each player join, hands the player to the mediator so the commands fetched and queued for
 * that name can run.
 */
package me.belritra.centralcart.platform.spigot.listener

import me.belritra.centralcart.platform.spigot.mediator.SpigotMediator
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent

class PlayerConnectionListener(private val mediator: SpigotMediator) : Listener {

    @EventHandler
    fun onJoin(event: PlayerJoinEvent) {
        mediator.processPendingCommands(event.player)
    }
}
