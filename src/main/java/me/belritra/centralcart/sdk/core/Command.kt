package me.belritra.centralcart.sdk.core

import java.util.concurrent.CompletableFuture

/**
 * Exposes one result either as a future or through get().
 */
interface Command<T> {
    @Suppress("unused")
    val async: CompletableFuture<T>

    fun get(): T
}
