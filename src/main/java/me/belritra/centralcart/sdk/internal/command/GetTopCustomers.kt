/*
 * Requests the top-customer widget for the range given by from and to. It unwraps the "data" array
 * from the JSON object in the response and converts each entry with TopCustomerAdapter. A
 * non-success status or absent body yields an empty array.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import com.google.gson.JsonParser
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.TopCustomerAdapter
import me.belritra.centralcart.sdk.internal.dto.TopCustomerDTO
import me.belritra.centralcart.sdk.model.TopCustomer
import java.util.concurrent.CompletableFuture

/**
 * Command to fetch top customers.
 */
internal class GetTopCustomers(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val from: String,
    private val to: String
) : BaseCommand<Array<TopCustomer>>(httpAdapter, token) {

    private val gson = Gson()

    override fun getAsync(): CompletableFuture<Array<TopCustomer>> {
        // from and to are inserted into the query text exactly as passed, with no encoding applied
        // here.
        val request = requestBuilder("/app/widget/top_customers?from=$from&to=$to")
            .get()
            .build()

        return httpAdapter.sendAsync(request)
            .thenApply { response ->
                if (!response.isSuccessful) {
                    response.close()
                    return@thenApply emptyArray()
                }

                val json = response.body?.string()
                if (json == null) {
                    response.close()
                    return@thenApply emptyArray()
                }

                // This response is an object that wraps the list, unlike the bare arrays of the
                // queue endpoints. The rows come from its "data" field, so {"data":[{...},{...}]}
                // gives two TopCustomerDTOs.
                val jsonObject = JsonParser.parseString(json).asJsonObject
                val data = jsonObject.getAsJsonArray("data")

                val dtos = gson.fromJson(data, Array<TopCustomerDTO>::class.java)

                dtos.map { TopCustomerAdapter.toDomain(it) }.toTypedArray()
            }
    }
}
