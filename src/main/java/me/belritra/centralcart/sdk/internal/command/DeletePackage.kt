/*
 * Sends a DELETE for one package id and reduces the reply to a Boolean, closing the response
 * before returning.
 */
package me.belritra.centralcart.sdk.internal.command

import me.belritra.centralcart.sdk.core.HttpClientAdapter
import java.util.concurrent.CompletableFuture

internal class DeletePackage(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val packageId: String
) : BaseCommand<Boolean>(httpAdapter, token) {

    override fun getAsync(): CompletableFuture<Boolean> {
        val request = requestBuilder("/app/package/$packageId").delete().build()

        return httpAdapter.sendAsync(request).thenApply { response ->
            val success = response.isSuccessful
            response.close()
            success
        }
    }
}
