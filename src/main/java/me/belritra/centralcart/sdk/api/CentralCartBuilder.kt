/*
 * Collects settings for a client and then assembles it. The token and an optional OkHttp client
 * feed the HTTP adapter, and enableWebSocket optionally prepares a Socket.IO adapter. Each setter
 * returns the builder itself so calls can be chained, and build() turns the collected state into a
 * CentralCartClient.
 */
package me.belritra.centralcart.sdk.api

import io.socket.client.IO
import me.belritra.centralcart.sdk.core.CentralCartConfig
import me.belritra.centralcart.sdk.core.ICentralCart
import me.belritra.centralcart.sdk.core.WebSocketAdapter
import me.belritra.centralcart.sdk.internal.CentralCartClient
import me.belritra.centralcart.sdk.internal.OkHttpAdapter
import me.belritra.centralcart.sdk.internal.SocketIOAdapter
import okhttp3.OkHttpClient
import kotlin.jvm.JvmStatic

class CentralCartBuilder {
    private var token: String? = null
    private var okHttpClient: OkHttpClient? = null
    private var webSocketAdapter: WebSocketAdapter? = null

    companion object {
        @JvmStatic fun create(): CentralCartBuilder = CentralCartBuilder()
    }

    fun token(token: String) = apply { this.token = token }
    fun httpClient(client: OkHttpClient) = apply { this.okHttpClient = client }
    /**
     * The token is read when this runs, so token() must be called first for the Authorization and
     * x-extension headers to be added; a later token() call does not rebuild these options.
     */
    fun enableWebSocket() = apply {
        val uri = CentralCartConfig.SOCKET_URL

        val finalOptions = IO.Options().apply {
            // forceNew asks Socket.IO for a fresh manager instead of reusing a cached one for the
            // same URI.
            forceNew = true
            // Authentication headers are only sent when a token has been set before this call
            if (this@CentralCartBuilder.token != null) {
                // Headers already present in extraHeaders are kept and extended; a new
                // LinkedHashMap is used only when none were set.
                val headers: MutableMap<String, List<String>> = extraHeaders ?: LinkedHashMap()
                headers["Authorization"] = listOf("Bearer ${this@CentralCartBuilder.token}")
                headers["x-extension"] = listOf("plugin_v2")
                extraHeaders = headers
            }
        }

        this.webSocketAdapter = SocketIOAdapter(uri, finalOptions)
    }

    fun build(): ICentralCart {
        // Throws IllegalStateException when token() was never called; the WebSocket adapter stays
        // null unless enableWebSocket() ran.
        val finalToken = token ?: throw IllegalStateException("Token must be provided")
        // Without a custom OkHttpClient, the adapter's no-argument constructor is used.
        val httpAdapter = if (okHttpClient != null) OkHttpAdapter(okHttpClient!!) else OkHttpAdapter()
        return CentralCartClient(finalToken, httpAdapter, webSocketAdapter)
    }
}
