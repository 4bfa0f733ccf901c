/*
 * Bukkit event carrying a user id and an order; getHandlers and getHandlerList return one shared
 * static handler list.
 */
package me.belritra.centralcart.platform.spigot.event

import me.belritra.centralcart.sdk.model.Order
import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class OrderActivateEvent(
    val userId: String,
    val order: Order
) : Event() {

    override fun getHandlers(): HandlerList = HANDLERS

    companion object {
        @JvmStatic
        private val HANDLERS = HandlerList()

        /**
         * Bukkit finds this static method by name when registering listeners, so it must keep this
         * signature.
         */
        @JvmStatic
        fun getHandlerList(): HandlerList = HANDLERS
    }
}
