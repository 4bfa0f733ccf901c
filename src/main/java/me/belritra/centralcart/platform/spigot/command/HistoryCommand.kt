/*
 * Shows up to ten queued commands from the store to holders of centralcart.admin. The queue is
 * fetched asynchronously, and each entry prints as its id and command text. If no client is bound,
 * the sender is told to run bind first.
 */
package me.belritra.centralcart.platform.spigot.command

import me.belritra.centralcart.platform.spigot.mediator.SpigotMediator

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

class HistoryCommand(private val mediator: SpigotMediator) : CommandExecutor {

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        if (!sender.hasPermission("centralcart.admin")) {
            sender.sendMessage("§cSem permissão.")
            return true
        }

        val client = mediator.client
        if (client == null) {
            sender.sendMessage("§cLoja não vinculada. Use /centralcart bind <token> primeiro.")
            return true
        }

        client.queue().getAll().getAsync()
            .thenAccept { commands ->
                sender.sendMessage("§aComandos recentes ou pendentes:")
                // A null list would throw inside this callback, and the exceptionally stage below
                // would then report it as a failure.
                if (commands!!.isEmpty()) {
                    sender.sendMessage("§7Nenhum encontrado.")
                } else {
                    // Only the first ten entries in the order returned are shown, and any further
                    // entries are silently omitted.
                    commands.take(10).forEach {
                        sender.sendMessage("§7#${it.id} - ${it.command}")
                    }
                }
            }
            .exceptionally {
                sender.sendMessage("§cFalha ao obter histórico: ${it.message}")
                null
            }

        return true
    }
}
