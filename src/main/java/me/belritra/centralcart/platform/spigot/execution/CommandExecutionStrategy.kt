/*
 * Contract for running a queued command and calling onComplete once it has been dispatched.
 */
package me.belritra.centralcart.platform.spigot.execution

import me.belritra.centralcart.sdk.model.QueuedCommand

interface CommandExecutionStrategy {
    fun execute(command: QueuedCommand, onComplete: () -> Unit)
}
