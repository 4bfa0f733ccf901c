/*
 * Connects to the CentralCart SDK client and runs commands from two sources: live WebSocket
 * pushes, and a per-player pending list fetched when a player joins. Both paths go through
 * CommandManager, keyed by command id, so a command is not run twice. Each runs through the
 * execution strategy, fires OrderActivateEvent at most once per order, and then reports DONE back
 * to the queue asynchronously. Until initialize succeeds, client is null and
 * processPendingCommands returns early.
 */
package me.belritra.centralcart.platform.spigot.mediator

import me.belritra.centralcart.platform.spigot.CentralCartSpigot
import me.belritra.centralcart.platform.spigot.event.OrderActivateEvent
import me.belritra.centralcart.platform.spigot.execution.CommandExecutionStrategy
import me.belritra.centralcart.platform.spigot.execution.CommandManager
import me.belritra.centralcart.sdk.api.CentralCartBuilder
import me.belritra.centralcart.sdk.core.ICentralCart
import me.belritra.centralcart.sdk.model.QueuedCommand
import org.bukkit.entity.Player

class SpigotMediator(
    private val plugin: CentralCartSpigot,
    private val commandManager: CommandManager
) {
    /**
     * Only initialize replaces this, so it stays null until a usable token arrives.
     */
    var client: ICentralCart? = null
        private set
    /**
     * Assigned before client is built, so any path that finds a non-null client also finds this
     * set.
     */
    private lateinit var executionStrategy: CommandExecutionStrategy

    fun initialize(token: String, strategy: CommandExecutionStrategy) {
        // Returns without touching an existing client, so a previous connection stays as it was.
        if (token.isEmpty() || token == "null") {
            return
        }
        
        // On re-initialize, the old client's socket is disconnected before its reference is
        // dropped.
        if (this.client != null) {
            shutdown()
        }
        
        this.executionStrategy = strategy
        
        this.client = CentralCartBuilder.create()
            .token(token)
            .enableWebSocket()
            .build()
            
        connectWebSocket()
    }

    private fun connectWebSocket() {
        client?.connectWebSocket { command ->
            val traceId = command.id.toString()
            if (plugin.pluginConfig.debugMode) {
                plugin.logger.info("Received command: ${command.command} (ID: $traceId)")
            }
            // tryProcess claims the id. A false result means the command is already executed or in
            // progress, so this push is skipped.
            if (!commandManager.tryProcess(traceId)) {
                CentralCartSpigot.log("Command $traceId was already executed or is processing, skipping.", true)
                return@connectWebSocket
            }
            
            // Runs after the command executes. It records the id as executed, fires the order
            // event, and then reports DONE; a failed status update is only logged.
            executionStrategy.execute(command) {
                CentralCartSpigot.log("Command executed: $traceId", true)
                
                // Mark as executed
                commandManager.markExecuted(traceId)
                
                dispatchOrderActivateEvent(command)
                
                // Update status in SDK
                client?.queue()?.update(traceId, "DONE", "Comando executado com sucesso")?.getAsync()?.exceptionally { ex ->
                    CentralCartSpigot.log("Failed to update command status: ${ex.message}", true)
                    null
                }
            }
        }
    }

    fun processPendingCommands(player: Player) {
        val module = client?.queue() ?: return
        // The fetch is asynchronous. If getPlayer returns null, the whole chain is null and
        // nothing happens; a failed fetch is only logged.
        module.getPlayer(player.name)?.getAsync()?.thenAccept { commands ->
            for (cmd in commands) {
                // A command the socket path holds or has run is left to it, so it never runs twice.
                if (commandManager.shouldExecute(cmd.id.toString())) commandManager.queueCommand(player.name, cmd)
            }
            
            // Runs this player's queued commands. Each executed one fires the order event and
            // reports DONE with its own message.
            commandManager.executePendingCommands(player, executionStrategy) { executedCommand ->
                dispatchOrderActivateEvent(executedCommand)
                
                client?.queue()?.update(executedCommand.id.toString(), "DONE", "Comando executado pela fila de pendentes")
                    ?.getAsync()?.exceptionally { ex ->
                        CentralCartSpigot.log("Failed to update command status: ${ex.message}", true)
                        null
                    }
            }
        }?.exceptionally { throwable ->
            CentralCartSpigot.log("Failed to fetch offline commands for ${player.name}: ${throwable.message}", true)
            null
        }
    }

    fun shutdown() {
        // Only the socket is disconnected; the client reference is kept.
        client?.disconnectWebSocket()
    }

    private fun dispatchOrderActivateEvent(command: QueuedCommand) {
        val orderId = command.order.internalId
        // Keyed by the order's internalId, so an order with two commands fires a single event.
        if (!commandManager.tryActivateOrder(orderId)) {
            CentralCartSpigot.log("Order $orderId já foi ativado anteriormente, ignorando evento duplicado.", true)
            return
        }
        plugin.server.pluginManager.callEvent(OrderActivateEvent(command.order.clientIdentifier, command.order))
    }
}
