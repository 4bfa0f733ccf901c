/*
 * Creates a package by POSTing a JSON body to /app/package and turning the JSON reply into a
 * Package. getAsync serialises the constructor arguments through the private RequestBody and sends
 * them with the bearer header from BaseCommand. A 2xx answer is parsed as PackageDTO and converted
 * by PackageAdapter.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.util.concurrent.CompletableFuture

import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.PackageAdapter
import me.belritra.centralcart.sdk.internal.dto.PackageDTO
import me.belritra.centralcart.sdk.model.Package

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class CreatePackage(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val name: String,
    private val categoryId: Int,
    private val price: Double,
    private val expiryDays: Int,
    private val type: String
) : BaseCommand<Package>(httpAdapter, token) {

    private val gson = Gson()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Every field is non-null, so each key, including category_id and expiry_days, is always
     * written to the JSON.
     */
    private data class RequestBody(
        val name: String,
        @SerializedName("category_id") val categoryId: Int,
        val price: Double,
        @SerializedName("expiry_days") val expiryDays: Int,
        val type: String
    )

    override fun getAsync(): CompletableFuture<Package> {

        val reqBody = RequestBody(name, categoryId, price, expiryDays, type)
        val json = gson.toJson(reqBody)
        val body = json.toRequestBody(jsonMediaType)

        // The path has no trailing slash, unlike the discount endpoint.
        val request = requestBuilder("/app/package")
            .post(body)
            .build()

        // A non-2xx status fails the future with the status and the body the store answered.
        return httpAdapter.sendAsync(request).thenApply { response ->
            if (!response.isSuccessful) {
                // The body is read before close so that its text can appear in the thrown message.
                val error = response.body?.string()
                response.close()
                throw IllegalStateException("HTTP ${response.code}: $error")
            }

            // A 2xx reply with no body closes the response and completes the future with null.
            response.body?.string()?.let { responseBody ->
                val dto = gson.fromJson(responseBody, PackageDTO::class.java)
                PackageAdapter.toDomain(dto)
            } ?: run {
                response.close()
                null
            }
        }
    }
}
