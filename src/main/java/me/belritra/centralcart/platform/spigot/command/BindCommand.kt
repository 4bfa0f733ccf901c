/*
 * Links the plugin to a store by token, an operation restricted to the centralcart.admin
 * permission. The token is saved to the config, the mediator is re-initialised with it, and the
 * application endpoint is then queried asynchronously. A successful reply reports the store name
 * and schedules a plugin reload. A null reply or a failure reports an error to the sender.
 */
package me.belritra.centralcart.platform.spigot.command

import me.belritra.centralcart.platform.spigot.CentralCartSpigot
import me.belritra.centralcart.platform.spigot.execution.CommandExecutionStrategy
import me.belritra.centralcart.platform.spigot.mediator.SpigotMediator

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

class BindCommand(
    private val plugin: CentralCartSpigot,
    private val mediator: SpigotMediator,
    private val strategy: CommandExecutionStrategy
) : CommandExecutor {

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        if (!sender.hasPermission("centralcart.admin")) {
            sender.sendMessage("§cVocê não tem permissão para usar este comando.")
            return true
        }

        if (args.isEmpty()) {
            sender.sendMessage("§cUso: /centralcart bind <token>")
            return true
        }

        val token = args[0]
        // The token is persisted before the remote check runs, so a token rejected below still
        // remains in the config.
        plugin.config.set("token", token)
        plugin.saveConfig()

        // Initialising first is what makes mediator.client reflect the new token for the request
        // below.
        mediator.initialize(token, strategy)

        // If the mediator exposes no client after initialising, the safe calls skip the whole
        // chain and the sender gets no reply beyond the saved config.
        mediator.client?.application()?.getAsync()
            ?.thenAccept { app ->
                if (app != null) {
                    sender.sendMessage("§aVinculado com sucesso à loja: ${app.name}")
                    // The reload touches the config, the tasks and the mediator: main thread only.
                    plugin.server.scheduler.runTask(plugin, Runnable { plugin.reload() })
                } else {
                    sender.sendMessage("§cToken inválido ou falha na conexão.")
                }
            }
            ?.exceptionally { ex ->
                sender.sendMessage("§cErro ao conectar com a CentralCart: ${ex.message}")
                null
            }

        return true
    }
}
