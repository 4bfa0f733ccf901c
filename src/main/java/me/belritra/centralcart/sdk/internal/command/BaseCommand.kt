/*
 * Gives every command shared request setup: subclasses build requests from requestBuilder and
 * supply getAsync, while get blocks on that future for callers wanting a direct result.
 */
package me.belritra.centralcart.sdk.internal.command

import java.util.concurrent.CompletableFuture

import me.belritra.centralcart.sdk.core.CentralCartConfig
import me.belritra.centralcart.sdk.core.Command
import me.belritra.centralcart.sdk.core.HttpClientAdapter

import okhttp3.Request

internal abstract class BaseCommand<T>(
    protected val httpAdapter: HttpClientAdapter,
    protected val token: String
) : Command<T> {

    protected fun requestBuilder(endpoint: String): Request.Builder {

        // The endpoint is joined straight onto BASE_URL with no separator inserted between them.
        val fullUrl = "${CentralCartConfig.BASE_URL}$endpoint"

        return Request.Builder()
            .url(fullUrl)
            .header("Authorization", "Bearer $token")
    }

    abstract override fun getAsync(): CompletableFuture<T>

    override fun get(): T {
        // If the future failed, join throws a CompletionException that wraps the original cause.
        return getAsync().join()
    }
}
