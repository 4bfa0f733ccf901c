/*
 * Entry point for /centralcart that routes the first argument to one of four subcommand executors,
 * passing along the remaining arguments. An empty argument list prints the version and usage
 * lines. This dispatcher checks no permission, so each subcommand does its own gating.
 */
package me.belritra.centralcart.platform.spigot.command

import java.util.Locale

import me.belritra.centralcart.platform.spigot.CentralCartSpigot
import me.belritra.centralcart.platform.spigot.execution.CommandExecutionStrategy
import me.belritra.centralcart.platform.spigot.mediator.SpigotMediator

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

class CentralCartCommand(
    private val plugin: CentralCartSpigot,
    private val mediator: SpigotMediator,
    private val strategy: CommandExecutionStrategy
) : CommandExecutor {

    /**
     * The subcommand executors are built once here and reused for every invocation handled by this
     * dispatcher.
     */
    private val bindCommand = BindCommand(plugin, mediator, strategy)
    private val historyCommand = HistoryCommand(mediator)
    private val reloadCommand = ReloadCommand(plugin)
    private val statusCommand = StatusCommand(mediator)

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        if (args.isEmpty()) {
            sender.sendMessage("§6CentralCart §7v${plugin.description.version}")
            sender.sendMessage("§7/centralcart bind <token>")
            sender.sendMessage("§7/centralcart status")
            sender.sendMessage("§7/centralcart history")
            sender.sendMessage("§7/centralcart reload")
            return true
        }

        // Matching ignores case, and the subcommand name is stripped before delegating, so
        // "/centralcart BIND abc" hands ["abc"] to the bind handler.
        return when (args[0].lowercase(Locale.getDefault())) {
            "bind" -> bindCommand.onCommand(sender, command, label, args.copyOfRange(1, args.size))
            "history" -> historyCommand.onCommand(sender, command, label, args.copyOfRange(1, args.size))
            "reload" -> reloadCommand.onCommand(sender, command, label, args.copyOfRange(1, args.size))
            "status", "info", "app" -> statusCommand.onCommand(sender, command, label, args.copyOfRange(1, args.size))
            else -> {
                // Returning true here and elsewhere tells Bukkit the command was handled, so it
                // does not also print the plugin.yml usage text.
                sender.sendMessage("§cUnknown subcommand.")
                true
            }
        }
    }
}
