/*
 * Sends a partial package update, built from the non-null arguments, as a PATCH to the package
 * endpoint. A successful JSON reply is turned into a Package through PackageDTO and
 * PackageAdapter. The future completes with null when the status is not 2xx or there is no body.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import java.util.HashMap
import java.util.concurrent.CompletableFuture
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.PackageAdapter
import me.belritra.centralcart.sdk.internal.dto.PackageDTO
import me.belritra.centralcart.sdk.model.Package
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class UpdatePackage(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val packageId: String,
    private val name: String?,
    private val categoryId: Int?,
    private val enabled: Boolean?,
    private val price: Double?,
    private val expiryDays: Int?,
    private val type: String?,
    private val inventoryAmount: Int?,
    private val perUserLimit: Boolean?
) : BaseCommand<Package>(httpAdapter, token) {

    private val gson = Gson()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    override fun getAsync(): CompletableFuture<Package> {
        // Each non-null argument becomes one snake_case key and nulls are skipped, so unspecified
        // fields are left out of the PATCH. For example, enabled=false and price=4.5 give
        // {"enabled":false,"price":4.5}. The keys come in no fixed order, since HashMap does not
        // keep insertion order.
        val payload = HashMap<String, Any?>()
        if (name != null) payload["name"] = name
        if (categoryId != null) payload["category_id"] = categoryId
        if (enabled != null) payload["enabled"] = enabled
        if (price != null) payload["price"] = price
        if (expiryDays != null) payload["expiry_days"] = expiryDays
        if (type != null) payload["type"] = type
        if (inventoryAmount != null) payload["inventory_amount"] = inventoryAmount
        if (perUserLimit != null) payload["per_user_limit"] = perUserLimit

        val json = gson.toJson(payload)
        val body = json.toRequestBody(jsonMediaType)

        val request = requestBuilder("/app/package/$packageId")
            .patch(body)
            .build()

        return httpAdapter.sendAsync(request).thenApply { response ->
            if (!response.isSuccessful) {
                response.close()
                return@thenApply null
            }

            // OkHttp's string() reads the whole body into memory at once, and a response body can
            // be read this way only once.
            val respBody = response.body?.string()
            if (respBody == null) {
                response.close()
                return@thenApply null
            }

            // The raw JSON text is parsed into PackageDTO first, and only that DTO is handed to
            // the adapter.
            val dto = gson.fromJson(respBody, PackageDTO::class.java)
            PackageAdapter.toDomain(dto)
        }
    }
}
