/*
 * Deletes a discount by sending DELETE to /app/discount/ followed by the given id, and reports the
 * outcome as a Boolean.
 */
package me.belritra.centralcart.sdk.internal.command

import java.util.concurrent.CompletableFuture

import me.belritra.centralcart.sdk.core.HttpClientAdapter

internal class DeleteDiscount(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val discountId: String
) : BaseCommand<Boolean>(httpAdapter, token) {

    override fun getAsync(): CompletableFuture<Boolean> {

        val request = requestBuilder("/app/discount/$discountId")
            .delete()
            .build()

        // Only the status is read: a non-2xx answer yields false instead of an exception, and the
        // response is closed before returning.
        return httpAdapter.sendAsync(request).thenApply {
            val isSuccessful = it.isSuccessful
            it.close()
            isSuccessful
        }
    }
}
