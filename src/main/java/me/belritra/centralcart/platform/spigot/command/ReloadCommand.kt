/*
 * Handles the reload command. Senders without centralcart.admin get a refusal, and others trigger
 * the plug-in's reload and a confirmation. It always returns true, so Bukkit never prints the
 * command's usage.
 */
package me.belritra.centralcart.platform.spigot.command

import me.belritra.centralcart.platform.spigot.CentralCartSpigot

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

class ReloadCommand(private val plugin: CentralCartSpigot) : CommandExecutor {

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        if (!sender.hasPermission("centralcart.admin")) {
            sender.sendMessage("§cSem permissão.")
            return true
        }

        // Rereads config.yml, clears the caches, restarts the goal task and relinks the store.
        plugin.reload()
        sender.sendMessage("§aConfiguração recarregada.")
        return true
    }
}
