/*
 * Bridges a WebSocket adapter to in-process command listeners. On construction it subscribes to
 * the EXECUTE_COMMAND event, parses the first event argument from JSON into a QueuedCommandDTO,
 * converts that to a QueuedCommand, and passes it to every registered listener. connect and
 * disconnect only delegate to the adapter.
 */
package me.belritra.centralcart.sdk.core

import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList
import me.belritra.centralcart.sdk.internal.adapter.QueuedCommandAdapter
import me.belritra.centralcart.sdk.internal.dto.QueuedCommandDTO
import me.belritra.centralcart.sdk.model.QueuedCommand

class CentralCartMediator(private val webSocketAdapter: WebSocketAdapter) : Mediator {

    private val gson = Gson()
    /**
     * The copy-on-write list lets listeners be added from other threads while a dispatch is
     * iterating, without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<(QueuedCommand) -> Unit>()

    init {
        // Set up listeners on the adapter
        webSocketAdapter.on("EXECUTE_COMMAND") { args ->
            if (args.isNotEmpty()) {
                try {
                    // Convert the first argument to a DTO, then to the domain model
                    val json = args[0].toString()
                    // Any failure here, including invalid JSON or a null DTO hitting the !! below,
                    // is printed by the catch and drops only this event.
                    val dto = gson.fromJson(json, QueuedCommandDTO::class.java)
                    val command = QueuedCommandAdapter.toDomain(dto!!)
                    notifyListeners(command)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun connect() {
        webSocketAdapter.connect()
    }

    override fun disconnect() {
        webSocketAdapter.disconnect()
    }

    override fun addCommandListener(listener: (QueuedCommand) -> Unit) {
        listeners.add(listener)
    }

    /**
     * Each listener is invoked in its own try block, so an exception from one is printed and the
     * remaining listeners still receive the command.
     */
    private fun notifyListeners(command: QueuedCommand) {
        listeners.forEach { listener ->
            try {
                listener.invoke(command)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
