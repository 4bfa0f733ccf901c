/*
 * Retrieves discounts, unwraps them from a paginated envelope and maps each DiscountDTO to a
 * Discount. Unsuccessful responses and absent bodies give an empty array. Only the entries inside
 * the envelope's data field are returned.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.DiscountAdapter
import me.belritra.centralcart.sdk.internal.dto.DiscountDTO
import me.belritra.centralcart.sdk.internal.dto.PaginatedResponseDTO
import me.belritra.centralcart.sdk.model.Discount
import okhttp3.Response
import java.util.concurrent.CompletableFuture

internal class GetDiscounts(
    httpAdapter: HttpClientAdapter,
    token: String
) : BaseCommand<Array<Discount>>(httpAdapter, token) {

    private val gson = Gson()

    override fun getAsync(): CompletableFuture<Array<Discount>> {
        val request = requestBuilder("/app/discount")
            .get()
            .build()

        return httpAdapter.sendAsync(request).thenApply { response ->
            handleResponse(response)
        }
    }

    private fun handleResponse(response: Response): Array<Discount> {
        if (!response.isSuccessful) {
            response.close()
            return emptyArray()
        }

        val body = response.body?.string() ?: run {
            response.close()
            return emptyArray()
        }

        // The anonymous TypeToken subclass keeps the generic argument DiscountDTO, which erasure
        // would otherwise drop, so Gson builds DiscountDTO elements rather than maps.
        val type = object : TypeToken<PaginatedResponseDTO<DiscountDTO>>() {}.type

        // Parse errors are not caught here and surface as an exceptionally completed future.
        val wrapper: PaginatedResponseDTO<DiscountDTO> = gson.fromJson(body, type)

        return wrapper.data.map { DiscountAdapter.toDomain(it) }.toTypedArray()
    }
}
