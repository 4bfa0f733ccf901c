/*
 * Builds an ICentralCart by asking a DriverFactory for the HTTP and WebSocket drivers and passing
 * them, with the token, to CentralCartClient. createSimple does the same using the OkHttp and
 * Socket.IO drivers.
 */
package me.belritra.centralcart.sdk.factory

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import me.belritra.centralcart.sdk.core.ICentralCart
import me.belritra.centralcart.sdk.internal.CentralCartClient

class CentralCartFactory(private val driverFactory: DriverFactory) {

    /**
     * JvmOverloads generates overloads so Java callers can leave out the trailing userAgent and
     * extension defaults.
     */
    @JvmOverloads
    fun create(token: String, userAgent: String = "CentralCart SDK/1.0", extension: String = "plugin"): ICentralCart {
        val httpClient = driverFactory.createHttp(userAgent, extension)
        // This may be null because createWebSocket is nullable, and it is passed to the client
        // unchanged.
        val webSocketClient = driverFactory.createWebSocket(token)

        return CentralCartClient(
            token,
            httpClient,
            webSocketClient
        )
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createSimple(token: String, userAgent: String = "CentralCart SDK/1.0", extension: String = "plugin"): ICentralCart {
            return CentralCartFactory(OkHttpDriverFactory()).create(token, userAgent, extension)
        }
    }
}
