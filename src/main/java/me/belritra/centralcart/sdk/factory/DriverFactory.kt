/*
 * Supplies the transport drivers: the HTTP driver is given identifying header values, and the
 * WebSocket driver is given the token and may be null.
 */
package me.belritra.centralcart.sdk.factory

import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.core.WebSocketAdapter

interface DriverFactory {
    fun createHttp(userAgent: String, extension: String): HttpClientAdapter
    fun createWebSocket(token: String): WebSocketAdapter?
}
