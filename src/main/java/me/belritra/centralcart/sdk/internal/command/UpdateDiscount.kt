/*
 * Builds a partial discount update from whichever fields are non-null and PATCHes it to the
 * discount's endpoint. The returned JSON is mapped through DiscountDTO and DiscountAdapter into a
 * Discount. A non-2xx status or an absent body completes the future with null instead of a
 * Discount.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import java.util.HashMap
import java.util.concurrent.CompletableFuture
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.DiscountAdapter
import me.belritra.centralcart.sdk.internal.dto.DiscountDTO
import me.belritra.centralcart.sdk.model.Discount
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class UpdateDiscount(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val discountId: String?,
    private val coupon: String?,
    private val appliesTo: Array<Int>?,
    private val type: String?,
    private val value: Double?,
    private val maxUses: Int?,
    private val expiresIn: String?
) : BaseCommand<Discount>(httpAdapter, token) {

    private val gson = Gson()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    override fun getAsync(): CompletableFuture<Discount> {
        // Keys use snake_case names, and a null parameter adds no key, so the PATCH touches only
        // the supplied fields. For example, only value=10.0 gives {"value":10.0}, and appliesTo
        // [1, 2] becomes "applies_to":[1,2].
        val payload = HashMap<String, Any?>()
        if (coupon != null) payload["coupon"] = coupon
        if (appliesTo != null) payload["applies_to"] = appliesTo
        if (type != null) payload["type"] = type
        if (value != null) payload["value"] = value
        if (maxUses != null) payload["max_uses"] = maxUses
        if (expiresIn != null) payload["expires_in"] = expiresIn

        val json = gson.toJson(payload)
        val body = json.toRequestBody(jsonMediaType)

        // This check runs after the body is built but before sending. It throws
        // IllegalArgumentException from getAsync itself rather than failing the returned future.
        requireNotNull(discountId) { "Discount ID is required for update" }
        val request = requestBuilder("/app/discount/$discountId")
            .patch(body)
            .build()

        return httpAdapter.sendAsync(request).thenApply { response ->
            if (!response.isSuccessful) {
                response.close()
                return@thenApply null
            }

            val respBody = response.body?.string()
            if (respBody == null) {
                response.close()
                return@thenApply null
            }

            val dto = gson.fromJson(respBody, DiscountDTO::class.java)
            DiscountAdapter.toDomain(dto)
        }
    }
}
