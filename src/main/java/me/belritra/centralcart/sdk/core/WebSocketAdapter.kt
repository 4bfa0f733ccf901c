/*
 * Port over an event-based socket: connect, query its state, and add or remove handlers by event
 * name.
 */
package me.belritra.centralcart.sdk.core

interface WebSocketAdapter {
    fun connect()
    fun disconnect()
    fun isConnected(): Boolean
    fun on(event: String, listener: (Array<Any?>) -> Unit)
    fun off(event: String)
}
