package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.QueuedCommandAdapter
import me.belritra.centralcart.sdk.internal.dto.QueuedCommandDTO
import me.belritra.centralcart.sdk.model.Order
import java.util.concurrent.CompletableFuture

/**
 * Command to retrieve orders for a specific player.
 *
 * @property playerName The name of the player.
 */
internal class GetPlayerOrders(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val playerName: String
) : BaseCommand<Array<Order>>(httpAdapter, token) {

    private val gson = Gson()

    /**
     * Executes the HTTP request to retrieve player orders.
     *
     * @return A [CompletableFuture] containing an array of [Order].
     */
    override fun getAsync(): CompletableFuture<Array<Order>> {
        val request = requestBuilder("/app/user_queue/$playerName")
            .get()
            .build()

        return this.httpAdapter.sendAsync(request)
            .thenApply { response ->
                if (!response.isSuccessful) {
                    // A failed status returns an empty array rather than failing the future, so
                    // callers cannot tell an error from a player with no orders. The body is
                    // unread, so it is closed here.
                    response.close()
                    return@thenApply emptyArray()
                }

                // OkHttp's string() reads the whole body and closes it, so the success path needs
                // no close().
                val json = response.body?.string()
                if (json == null) {
                    response.close()
                    return@thenApply emptyArray()
                }

                val dtos = gson.fromJson(json, Array<QueuedCommandDTO>::class.java)
                // Several queued commands can carry the same order. distinctBy keeps the first per
                // internalId, so three commands from two orders give two orders.
                dtos.map { QueuedCommandAdapter.toDomain(it).order }
                    .distinctBy { it.internalId }
                    .toTypedArray()
            }
    }
}
