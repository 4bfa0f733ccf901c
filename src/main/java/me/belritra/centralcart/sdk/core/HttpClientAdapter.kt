package me.belritra.centralcart.sdk.core

import java.util.concurrent.CompletableFuture
import okhttp3.Request
import okhttp3.Response

/**
 * Port for sending HTTP requests asynchronously.
 */
interface HttpClientAdapter {
    /**
     * Callers must close the returned Response, since OkHttp responses hold connections.
     */
    fun sendAsync(request: Request): CompletableFuture<Response>
}
