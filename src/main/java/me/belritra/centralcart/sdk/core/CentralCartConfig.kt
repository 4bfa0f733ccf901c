package me.belritra.centralcart.sdk.core

/**
 * Holds global configuration constants for the CentralCart SDK.
 */
object CentralCartConfig {
    /** The base URL for the CentralCart HTTP API; the centralcart.api.url system property overrides it. */
    @JvmField
    val BASE_URL: String = System.getProperty("centralcart.api.url", "https://api.centralcart.com.br/v1")

    /** The URL for the WebSocket (Socket.IO) server; the centralcart.socket.url system property overrides it. */
    @JvmField
    val SOCKET_URL: String = System.getProperty("centralcart.socket.url", "wss://ws.centralcart.com.br")
}
