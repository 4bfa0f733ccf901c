package me.belritra.centralcart.sdk.core

import me.belritra.centralcart.sdk.api.CategoryModule
import me.belritra.centralcart.sdk.api.DiscountModule
import me.belritra.centralcart.sdk.api.PackageModule
import me.belritra.centralcart.sdk.api.QueueModule
import me.belritra.centralcart.sdk.api.StoreModule
import me.belritra.centralcart.sdk.model.Application
import me.belritra.centralcart.sdk.model.QueuedCommand

/**
 * The main contract for the CentralCart SDK.
 * This interface defines all available operations and entry points for interacting with the CentralCart API.
 *
 */
interface ICentralCart {
    /**
     * A command to fetch the authenticated application's information.
     * @return A [Command] that, when executed, returns an [Application] object.
     */
    fun application(): Command<Application>

    /**
     * Provides access to category-related operations.
     * @return An instance of [CategoryModule].
     */
    fun categories(): CategoryModule

    /**
     * Provides access to package-related operations.
     * @return An instance of [PackageModule].
     */
    fun packages(): PackageModule

    /**
     * Provides access to discount-related operations.
     * @return An instance of [DiscountModule].
     */
    fun discounts(): DiscountModule

    /**
     * Provides access to store-related operations.
     * @return An instance of [StoreModule].
     */
    fun store(): StoreModule

    /**
     * Provides access to the command queue.
     * @return An instance of [QueueModule].
     */
    fun queue(): QueueModule

    /**
     * Establishes a connection with the CentralCart WebSocket server to receive real-time commands.
     * @param listener A callback function that will be invoked with each received [QueuedCommand].
     */
    fun connectWebSocket(listener: (QueuedCommand) -> Unit)

    /**
     * Disconnects from the WebSocket server.
     */
    fun disconnectWebSocket()
}
