/*
 * Sends a PATCH with the new order status as a JSON body to the order endpoint for orderId. It
 * completes with true only for a 2xx response. The response is closed straight after its status is
 * read, since nothing from the body is used.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import java.util.concurrent.CompletableFuture
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.dto.OrderUpdateDTO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class UpdateOrderStatus(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val orderId: String,
    private val status: String
) : BaseCommand<Boolean>(httpAdapter, token) {

    private val gson = Gson()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    override fun getAsync(): CompletableFuture<Boolean> {
        // The status string is sent exactly as given, and nothing here checks its value.
        val dto = OrderUpdateDTO(status)
        val json = gson.toJson(dto)
        val body = json.toRequestBody(jsonMediaType)
        val request = requestBuilder("/app/order/$orderId")
            .patch(body)
            .build()

        return httpAdapter.sendAsync(request).thenApply { response ->
            val success = response.isSuccessful
            response.close()
            success
        }
    }
}
