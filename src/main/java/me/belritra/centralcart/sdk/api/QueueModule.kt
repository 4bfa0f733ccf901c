/*
 * Reads queued commands and player orders and changes a queued command's status, each step
 * returned as a command object built from the module's HTTP adapter and token. getPlayer and
 * getPlayerOrders filter by player name, while getAll takes no filter.
 */
package me.belritra.centralcart.sdk.api

import me.belritra.centralcart.sdk.core.Command
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.command.GetPlayerOrders
import me.belritra.centralcart.sdk.internal.command.GetPlayerQueuedCommands
import me.belritra.centralcart.sdk.internal.command.GetQueuedCommands
import me.belritra.centralcart.sdk.internal.command.UpdateCommandStatus
import me.belritra.centralcart.sdk.model.Order
import me.belritra.centralcart.sdk.model.QueuedCommand

class QueueModule(private val httpAdapter: HttpClientAdapter, private val token: String) {
    fun getAll(): Command<Array<QueuedCommand>> = GetQueuedCommands(httpAdapter, token)
    fun getPlayer(playerName: String): Command<Array<QueuedCommand>> = GetPlayerQueuedCommands(httpAdapter, token, playerName)
    fun getPlayerOrders(playerName: String): Command<Array<Order>> = GetPlayerOrders(httpAdapter, token, playerName)
    /**
     * id, status and message are all required strings, and no value is checked here before they
     * reach the command.
     */
    fun update(id: String, status: String, message: String): Command<Boolean> = UpdateCommandStatus(httpAdapter, token, id, status, message)
}
