package me.belritra.centralcart.sdk.core

/**
 * Holds global configuration constants for the CentralCart SDK.
 */
object CentralCartConfig {
    /** The base URL for the CentralCart HTTP API. */
    const val BASE_URL: String = "https://api.centralcart.com.br/v1"

    /** The URL for the WebSocket (Socket.IO) server. */
    const val SOCKET_URL: String = "wss://ws.centralcart.com.br"
}
