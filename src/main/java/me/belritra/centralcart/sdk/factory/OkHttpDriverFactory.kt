/*
 * Produces the default drivers. The first is an OkHttp adapter configured with a lambda that adds
 * User-Agent and x-extension headers. The second is a Socket.IO adapter that connects to the
 * configured socket URL with bearer-token headers.
 */
package me.belritra.centralcart.sdk.factory

import io.socket.client.IO
import me.belritra.centralcart.sdk.core.CentralCartConfig
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.core.WebSocketAdapter
import me.belritra.centralcart.sdk.internal.OkHttpAdapter
import me.belritra.centralcart.sdk.internal.SocketIOAdapter

class OkHttpDriverFactory : DriverFactory {
    override fun createHttp(userAgent: String, extension: String): HttpClientAdapter {
        return OkHttpAdapter {
            it.addHeader("User-Agent", userAgent)
            it.addHeader("x-extension", extension)
        }
    }

    override fun createWebSocket(token: String): WebSocketAdapter? {
        val options = IO.Options().apply {
            path = "/socket.io"
            // Restricts Socket.IO to the websocket transport, so HTTP long-polling is not used.
            transports = arrayOf("websocket")
            // The x-extension value here is fixed and does not use the extension passed to
            // createHttp.
            extraHeaders = mapOf(
                "Authorization" to listOf("Bearer $token"),
                "x-extension" to listOf("plugin_v2")
            )
        }
        // SOCKET_URL is read once, when CentralCartConfig initializes, so setting
        // centralcart.socket.url after that has no effect.
        return SocketIOAdapter(CentralCartConfig.SOCKET_URL, options)
    }
}
