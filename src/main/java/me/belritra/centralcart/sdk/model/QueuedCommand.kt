/*
 * Holds a store command queued for execution, together with its order.
 */
package me.belritra.centralcart.sdk.model

data class QueuedCommand(
    val id: Int,
    val storeId: Int,
    val command: String,
    val offlineExecute: Boolean,
    val executeAt: String,
    val order: Order
)
