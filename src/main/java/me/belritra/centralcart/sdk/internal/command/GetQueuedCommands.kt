/*
 * Fetches the queue of pending commands with a GET built by the inherited requestBuilder and sent
 * asynchronously through HttpClientAdapter. Each element of the JSON array is mapped to a
 * QueuedCommand by QueuedCommandAdapter. A non-success status or missing body completes the future
 * with an empty array.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.QueuedCommandAdapter
import me.belritra.centralcart.sdk.internal.dto.QueuedCommandDTO
import me.belritra.centralcart.sdk.model.QueuedCommand
import java.util.concurrent.CompletableFuture

/**
 * Fetches available queued commands from the server.
 */
internal class GetQueuedCommands(
    httpAdapter: HttpClientAdapter,
    token: String
) : BaseCommand<Array<QueuedCommand>>(httpAdapter, token) {

    private val gson = Gson()

    override fun getAsync(): CompletableFuture<Array<QueuedCommand>> {
        val request = requestBuilder("/app/queued_commands")
            .get()
            .build()

        return this.httpAdapter.sendAsync(request)
            .thenApply { response ->
                if (!response.isSuccessful) {
                    response.close()
                    // An empty array stands for failure, so callers cannot tell a failed request
                    // from an empty queue.
                    return@thenApply emptyArray()
                }

                val json = response.body?.string()
                if (json == null) {
                    response.close()
                    return@thenApply emptyArray()
                }

                // The body must be a top-level JSON array.
                val dtos = gson.fromJson(json, Array<QueuedCommandDTO>::class.java)

                dtos.map { QueuedCommandAdapter.toDomain(it) }.toTypedArray()
            }
    }
}
