/*
 * Manages the connection lifecycle and registers receivers for pushed QueuedCommands.
 */
package me.belritra.centralcart.sdk.core

import me.belritra.centralcart.sdk.model.QueuedCommand

interface Mediator {
    fun connect()
    fun disconnect()
    fun addCommandListener(listener: (QueuedCommand) -> Unit)
}
