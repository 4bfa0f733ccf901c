/*
 * Tracks which command ids and order ids have already been handled, and keeps commands for offline
 * players until they join. A command id is claimed in processingCommands by tryProcess and moved
 * by markExecuted into a cache that expires after one hour. queueCommand releases that claim, so
 * executePendingCommands can claim the command again when it replays it through a strategy.
 */
package me.belritra.centralcart.platform.spigot.execution

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import me.belritra.centralcart.platform.spigot.CentralCartSpigot
import me.belritra.centralcart.sdk.model.QueuedCommand
import org.bukkit.entity.Player
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class CommandManager(private val plugin: CentralCartSpigot) {

    /**
     * Entries expire one hour after being written, so an id seen again after that is treated as
     * new.
     */
    private val executedCommands: Cache<String, Boolean> = CacheBuilder.newBuilder()
        .expireAfterWrite(1, TimeUnit.HOURS)
        .build()

    private val activatedOrders: Cache<String, Boolean> = CacheBuilder.newBuilder()
        .expireAfterWrite(1, TimeUnit.HOURS)
        .build()

    private val pendingCommands: MutableMap<String, MutableList<QueuedCommand>> = ConcurrentHashMap()

    private val processingCommands: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

    /**
     * This only reads state and claims nothing, so two callers can both get true.
     */
    fun shouldExecute(commandId: String): Boolean {
        return executedCommands.getIfPresent(commandId) == null && !processingCommands.contains(commandId)
    }

    fun tryProcess(commandId: String): Boolean {
        if (executedCommands.getIfPresent(commandId) != null) return false
        // Adding to the concurrent key set returns false if the id is already there, so only one
        // caller wins the claim.
        return processingCommands.add(commandId)
    }

    fun markExecuted(commandId: String) {
        processingCommands.remove(commandId)
        executedCommands.put(commandId, true)
    }

    /**
     * Returns true only the first time an order id is seen within the one-hour window.
     */
    fun tryActivateOrder(orderId: String): Boolean {
        return if (activatedOrders.getIfPresent(orderId) == null) {
            activatedOrders.put(orderId, true)
            true
        } else {
            false
        }
    }

    fun queueCommand(nickname: String, command: QueuedCommand) {
        // Releases the claim taken by tryProcess so the command can be claimed again when it is
        // replayed.
        processingCommands.remove(command.id.toString())

        // Names are lowercased here and in executePendingCommands, so "Steve" and "steve" share
        // one list.
        val key = nickname.lowercase()
        val list = pendingCommands.computeIfAbsent(key) { CopyOnWriteArrayList() }

        // A command with the same id already in the list is not added a second time.
        if (list.none { it.id == command.id }) {
            list.add(command)
            if (plugin.pluginConfig.debugMode) {
                CentralCartSpigot.log("Command ${command.id} queued for offline player: $nickname", debug = true)
            }
        }
    }

    fun executePendingCommands(player: Player, strategy: CommandExecutionStrategy, onComplete: (QueuedCommand) -> Unit) {
        val nickname = player.name.lowercase()
        // The list is removed before it runs, so a command that defers again goes into a new list
        // instead of the one being iterated.
        val commands = pendingCommands.remove(nickname) ?: return

        if (commands.isNotEmpty()) {
            CentralCartSpigot.log("Executing ${commands.size} pending commands for ${player.name}", debug = true)

            commands.forEach { command ->
                if (tryProcess(command.id.toString())) {
                    strategy.execute(command) {
                        markExecuted(command.id.toString())
                        onComplete(command)
                    }
                }
            }
        }
    }
}
