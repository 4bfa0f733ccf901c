package me.belritra.centralcart.sdk.internal

import io.socket.client.IO
import io.socket.client.Socket
import java.net.URI
import me.belritra.centralcart.sdk.core.WebSocketAdapter

/**
 * Adaptador concreto usando Socket.IO.
 *
 * @param uri A URL do servidor
 * @param options As opções do socket (ex: IO.Options)
 */
public class SocketIOAdapter(
    private val uri: String,
    private val options: IO.Options
) : WebSocketAdapter {
    
    /**
     * The socket is created eagerly. URI.create throws on a malformed uri, so a bad URL fails when
     * the adapter is built, not at connect.
     */
    private val socket: Socket = IO.socket(URI.create(uri), options)

    override fun connect() {
        socket.connect()
    }

    override fun disconnect() {
        socket.disconnect()
    }

    override fun isConnected(): Boolean {
        return socket.connected()
    }

    override fun on(event: String, listener: (Array<Any?>) -> Unit) {
        // When args is null, the listener gets an empty array instead, so it never sees null.
        socket.on(event) { args ->
            listener(args ?: emptyArray())
        }
    }

    override fun off(event: String) {
        socket.off(event)
    }
}
