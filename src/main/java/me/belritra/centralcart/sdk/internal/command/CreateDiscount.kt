/*
 * Creates a discount coupon by POSTing a JSON body to /app/discount/ and converting the reply into
 * a Discount. getAsync copies the constructor arguments into the private RequestBody, serialises
 * it with Gson and sends it with the bearer header from BaseCommand. A successful answer is parsed
 * as DiscountDTO and mapped by DiscountAdapter, while a non-2xx answer fails the future.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.util.concurrent.CompletableFuture

import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.DiscountAdapter
import me.belritra.centralcart.sdk.internal.dto.DiscountDTO
import me.belritra.centralcart.sdk.model.Discount

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class CreateDiscount(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val coupon: String,
    private val appliesTo: Array<Int>,
    private val type: String,
    private val value: Double,
    private val maxUses: Int?,
    private val expiresIn: String?
) : BaseCommand<Discount>(httpAdapter, token) {

    private val gson = Gson()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Gson writes appliesTo as a JSON array of numbers under applies_to. Because Gson skips nulls
     * by default, it omits max_uses and expires_in when they are null.
     */
    private data class RequestBody(
        val coupon: String,
        @SerializedName("applies_to") val appliesTo: Array<Int>,
        val type: String,
        val value: Double,
        @SerializedName("max_uses") val maxUses: Int?,
        @SerializedName("expires_in") val expiresIn: String?
    )

    override fun getAsync(): CompletableFuture<Discount> {

        val reqBody = RequestBody(coupon, appliesTo, type, value, maxUses, expiresIn)
        val json = gson.toJson(reqBody)
        val body = json.toRequestBody(jsonMediaType)

        // This path keeps its trailing slash, because requestBuilder appends it to the base URL
        // unchanged.
        val request = requestBuilder("/app/discount/")
            .post(body)
            .build()

        // A non-2xx status fails the future with the status and the body the store answered.
        return httpAdapter.sendAsync(request).thenApply { response ->
            if (!response.isSuccessful) {
                // The error text is read before close so that it can be placed in the exception
                // message.
                val error = response.body?.string()
                response.close()
                throw IllegalStateException("HTTP ${response.code}: $error")
            }

            // If a 2xx reply has no body, the response is closed and the future completes with
            // null.
            response.body?.string()?.let { responseBody ->
                val dto = gson.fromJson(responseBody, DiscountDTO::class.java)
                DiscountAdapter.toDomain(dto)
            } ?: run {
                response.close()
                null
            }
        }
    }
}
