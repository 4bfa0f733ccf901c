/*
 * Dispatches a queued command from the console on the next server tick. If the buyer is offline
 * and offlineExecute is false, it queues the command in CommandManager instead.
 */
package me.belritra.centralcart.platform.spigot.execution

import me.belritra.centralcart.platform.spigot.CentralCartSpigot
import me.belritra.centralcart.sdk.model.QueuedCommand
import org.bukkit.Bukkit

class ImmediateExecutionStrategy(
    private val plugin: CentralCartSpigot,
    private val commandManager: CommandManager
) : CommandExecutionStrategy {

    override fun execute(command: QueuedCommand, onComplete: () -> Unit) {
        val nickname = command.order.clientIdentifier
        val player = Bukkit.getPlayerExact(nickname)

        val shouldDefer = player == null || !player.isOnline

        // The online check runs on the calling thread before scheduling, and onComplete is skipped
        // for queued commands.
        if (shouldDefer) {
            if (!command.offlineExecute) {
                commandManager.queueCommand(nickname, command)
                return
            }
        }
        // runTask moves the dispatch and onComplete onto the main server thread.
        Bukkit.getScheduler().runTask(plugin, Runnable {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.command)
            onComplete()
        })
    }
}
