/*
 * Runs a queued command from the console after a configured delay. When the delay ends, it checks
 * whether the buyer is online. If the buyer is offline and offlineExecute is false, the command
 * goes to the CommandManager queue instead of running.
 */
package me.belritra.centralcart.platform.spigot.execution

import me.belritra.centralcart.platform.spigot.CentralCartSpigot
import me.belritra.centralcart.sdk.model.QueuedCommand
import me.belritra.centralcart.shared.util.TimeParser
import org.bukkit.Bukkit

class DelayedExecutionStrategy(
    private val plugin: CentralCartSpigot,
    private val delayString: String,
    private val commandManager: CommandManager
) : CommandExecutionStrategy {

    // 50 ms per server tick
    private val delayTicks: Long by lazy {
        val millis = TimeParser.parse(delayString)
        millis / 50
    }

    override fun execute(command: QueuedCommand, onComplete: () -> Unit) {
        Bukkit.getScheduler().runTaskLater(plugin, Runnable {
            val nickname = command.order.clientIdentifier
            val player = Bukkit.getPlayerExact(nickname)

            // Online status is checked when the delay ends, not when the task is scheduled.
            val shouldDefer = player == null || !player.isOnline

            if (shouldDefer) {
                if (!command.offlineExecute) {
                    // A queued command returns without calling onComplete, so it is not marked as
                    // executed.
                    commandManager.queueCommand(nickname, command)
                    return@Runnable
                }
            }

            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.command)
            onComplete()
        }, delayTicks)
    }
}
