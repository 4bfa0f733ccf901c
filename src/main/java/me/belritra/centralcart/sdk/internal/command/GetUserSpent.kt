/*
 * Looks up spending for a customer identified by client identifier, email, or both, and builds the
 * query string only from the values that are not null. The GET is sent asynchronously through
 * HttpClientAdapter. A successful body is parsed as a single UserSpentDTO and converted with
 * UserSpentAdapter. Any non-success status or missing body completes the future with null rather
 * than an exception, which is why the result type is nullable.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.UserSpentAdapter
import me.belritra.centralcart.sdk.internal.dto.UserSpentDTO
import me.belritra.centralcart.sdk.model.UserSpent
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.CompletableFuture

/**
 * Command to get user spent information.
 */
internal class GetUserSpent(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val clientIdentifier: String?,
    private val email: String?
) : BaseCommand<UserSpent?>(httpAdapter, token) {

    private val gson = Gson()

    override fun getAsync(): CompletableFuture<UserSpent?> {
        val pathBuilder = StringBuilder("/app/user_spent")
        // Each parameter is sent only when non-null, URL-encoded. For example, client "abc" with no
        // email gives "/app/user_spent?client_identifier=abc". Both present give
        // "?client_identifier=abc&email=x".
        val queryParams = mutableListOf<String>()

        if (clientIdentifier != null) {
            queryParams.add("client_identifier=${URLEncoder.encode(clientIdentifier, StandardCharsets.UTF_8)}")
        }
        if (email != null) {
            queryParams.add("email=${URLEncoder.encode(email, StandardCharsets.UTF_8)}")
        }

        // When both values are null, no '?' is added and the bare path is requested.
        if (queryParams.isNotEmpty()) {
            pathBuilder.append("?")
            pathBuilder.append(queryParams.joinToString("&"))
        }

        val request = requestBuilder(pathBuilder.toString())
            .get()
            .build()

        return httpAdapter.sendAsync(request)
            .thenApply { response ->
                if (!response.isSuccessful) {
                    response.close()
                    return@thenApply null
                }

                val json = response.body?.string()
                if (json == null) {
                    response.close()
                    return@thenApply null
                }

                // The body here is one JSON object, not an array.
                val dto = gson.fromJson(json, UserSpentDTO::class.java)
                UserSpentAdapter.toDomain(dto)
            }
    }
}
