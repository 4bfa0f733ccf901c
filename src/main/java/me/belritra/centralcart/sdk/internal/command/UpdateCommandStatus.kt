/*
 * Sends a PATCH with status, message and an optional reason to the endpoint for one commandId. It
 * completes with whether the server answered with a 2xx code. The DTO is built fresh on each
 * getAsync call and serialized with Gson into a UTF-8 JSON body.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import java.util.concurrent.CompletableFuture
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.dto.CommandUpdateDTO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class UpdateCommandStatus @JvmOverloads constructor(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val commandId: String,
    private val status: String,
    private val message: String,
    private val reason: String? = null
) : BaseCommand<Boolean>(httpAdapter, token) {

    private val gson = Gson()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    override fun getAsync(): CompletableFuture<Boolean> {
        val dto = CommandUpdateDTO(status, message, reason)
        val json = gson.toJson(dto)
        val body = json.toRequestBody(jsonMediaType)
        val request = requestBuilder("/app/command/$commandId")
            .patch(body)
            .build()

        return httpAdapter.sendAsync(request).thenApply { response ->
            val success = response.isSuccessful
            // Only the status code is read, so the response is closed here and its body is never
            // consumed.
            response.close()
            success
        }
    }
}
