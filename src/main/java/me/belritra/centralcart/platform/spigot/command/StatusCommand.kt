/*
 * Reports the connection status to holders of centralcart.admin. With no bound client, it prints a
 * fixed disconnected block and never touches the network. Otherwise it fetches the application
 * asynchronously and prints its name, URL and plan. When an overdue date is present, it also
 * prints that date.
 */
package me.belritra.centralcart.platform.spigot.command

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import me.belritra.centralcart.platform.spigot.mediator.SpigotMediator

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

class StatusCommand(private val mediator: SpigotMediator) : CommandExecutor {

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        if (!sender.hasPermission("centralcart.admin")) {
            sender.sendMessage("§cSem permissão.")
            return true
        }

        val client = mediator.client
        if (client == null) {
            sender.sendMessage("§6§lCentralCart §8- §fStatus")
            sender.sendMessage("")
            sender.sendMessage("§fStatus: §cDesconectado")
            sender.sendMessage("§fLoja: §cNão vinculada")
            sender.sendMessage("")
            sender.sendMessage("§7Use /centralcart bind <token> para conectar.")
            return true
        }

        // Every line below is sent from the future's callback, after this method has already
        // returned true.
        client.application().getAsync()
            .thenAccept { app ->
                if (app == null) {
                    sender.sendMessage("§cNão foi possível obter informações da loja.")
                    return@thenAccept
                }

                sender.sendMessage("")
                sender.sendMessage("§6§lCentralCart §8- §fStatus")
                sender.sendMessage("")
                sender.sendMessage("§fStatus: §aConectado")
                sender.sendMessage("§fLoja: §a${app.name}")
                sender.sendMessage("§fURL: §7${app.url}")
                sender.sendMessage("§fPlano: §e${app.plan}")
                // This block, including its trailing blank line, appears only when the application
                // carries an overdue date.
                app.overdueDate?.let { rawDate ->
                    try {
                        // ZonedDateTime.parse expects ISO text that includes an offset or zone.
                        // The result is formatted in that same zone, with no conversion to the
                        // server's zone.
                        val parsedDate = ZonedDateTime.parse(rawDate)
                        val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")
                        val formattedDate = parsedDate.format(formatter)
                        sender.sendMessage("§fVencimento: §c$formattedDate")
                        sender.sendMessage("")
                    } catch (e: Exception) {
                        // If parsing or formatting fails, the raw string is shown unchanged so the
                        // due date is still visible.
                        sender.sendMessage("§fVencimento: §c${app.overdueDate}")
                        sender.sendMessage("")
                    }
                }
            }
            .exceptionally {
                sender.sendMessage("§cFalha ao obter status: ${it.message}")
                null
            }

        return true
    }
}
