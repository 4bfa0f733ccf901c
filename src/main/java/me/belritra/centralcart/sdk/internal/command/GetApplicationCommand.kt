/*
 * Fetches the application record from /app/ and turns it into the domain Application through
 * ApplicationDTO and ApplicationAdapter. getAsync builds and sends the request, and handleResponse
 * then runs on the completed response. handleResponse returns null for any failure, so the future
 * completes with null rather than exceptionally.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.ApplicationAdapter
import me.belritra.centralcart.sdk.internal.dto.ApplicationDTO
import me.belritra.centralcart.sdk.model.Application
import okhttp3.Response
import java.util.concurrent.CompletableFuture

internal class GetApplicationCommand(
    httpAdapter: HttpClientAdapter,
    token: String
) : BaseCommand<Application>(httpAdapter, token) {

    private val gson = Gson()

    override fun getAsync(): CompletableFuture<Application> {
        val request = requestBuilder("/app/")
            .get()
            .build()

        return httpAdapter.sendAsync(request)
            .thenApply { handleResponse(it) }
    }

    private fun handleResponse(response: Response): Application? {
        if (!response.isSuccessful) {
            response.close()
            return null
        }

        val json = response.body?.string() ?: run {
            response.close()
            return null
        }

        // Any parse or mapping error is printed and turned into null, including the
        // NullPointerException that dto!! throws when the body is JSON null.
        return try {
            val dto = gson.fromJson(json, ApplicationDTO::class.java)
            ApplicationAdapter.toDomain(dto!!)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
