/*
 * Wraps one API call whose result is available either as a CompletableFuture or directly.
 */
package me.belritra.centralcart.sdk.core

import java.util.concurrent.CompletableFuture

interface Command<T> {
    fun getAsync(): CompletableFuture<T>

    fun get(): T
}
