package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.QueuedCommandAdapter
import me.belritra.centralcart.sdk.internal.dto.QueuedCommandDTO
import me.belritra.centralcart.sdk.model.QueuedCommand
import java.util.concurrent.CompletableFuture

/**
 * Command to retrieve queued commands for a specific player.
 *
 * @property playerName The name of the player.
 */
internal class GetPlayerQueuedCommands(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val playerName: String
) : BaseCommand<Array<QueuedCommand>>(httpAdapter, token) {

    private val gson = Gson()

    /**
     * Executes the HTTP request to retrieve player-specific queued commands.
     *
     * @return A [CompletableFuture] containing an array of [QueuedCommand].
     */
    override fun getAsync(): CompletableFuture<Array<QueuedCommand>> {
        // This uses the same endpoint as GetPlayerOrders, but every queued command is returned as
        // is, with no merging by order.
        val request = requestBuilder("/app/user_queue/$playerName")
            .get()
            .build()

        return this.httpAdapter.sendAsync(request)
            .thenApply { response ->
                if (!response.isSuccessful) {
                    // A non-success status yields an empty array, the same result as an empty
                    // queue. The unread body is closed here to release the connection.
                    response.close()
                    return@thenApply emptyArray()
                }

                val json = response.body?.string()
                if (json == null) {
                    response.close()
                    return@thenApply emptyArray()
                }

                val dtos = gson.fromJson(json, Array<QueuedCommandDTO>::class.java)
                // Each DTO maps to one QueuedCommand, keeping the server's order.
                dtos.map { QueuedCommandAdapter.toDomain(it) }.toTypedArray()
            }
    }
}
