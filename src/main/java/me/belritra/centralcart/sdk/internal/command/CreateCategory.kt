/*
 * Creates a store category by POSTing a JSON body to /app/category and turning the JSON answer
 * into a Category. getAsync packs the constructor arguments into the private RequestBody class and
 * serialises it with Gson. It sends the request through the adapter with the bearer header from
 * BaseCommand. A successful reply is parsed into CategoryDTO and mapped by CategoryAdapter.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.util.concurrent.CompletableFuture

import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.CategoryAdapter
import me.belritra.centralcart.sdk.internal.dto.CategoryDTO
import me.belritra.centralcart.sdk.model.Category

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class CreateCategory(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val name: String,
    private val parentId: Int?,
    private val hideCategory: Boolean,
    private val hideSubcategory: Boolean
) : BaseCommand<Category>(httpAdapter, token) {

    private val gson = Gson()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Gson writes these fields under their snake_case SerializedName keys, and by default omits
     * parent_id entirely when parentId is null.
     */
    private data class RequestBody(
        val name: String,
        @SerializedName("parent_id") val parentId: Int?,
        @SerializedName("hide_category") val hideCategory: Boolean,
        @SerializedName("hide_subcategory") val hideSubcategory: Boolean
    )

    override fun getAsync(): CompletableFuture<Category> {

        val reqBody = RequestBody(name, parentId, hideCategory, hideSubcategory)
        val json = gson.toJson(reqBody)
        val body = json.toRequestBody(jsonMediaType)

        val request = requestBuilder("/app/category")
            .post(body)
            .build()

        // A non-2xx status fails the future with the status and the body the store answered.
        return httpAdapter.sendAsync(request).thenApply { response ->
            if (!response.isSuccessful) {
                // The error body is read before close, so its text can still go into the exception
                // message.
                val error = response.body?.string()
                response.close()
                throw IllegalStateException("HTTP ${response.code}: $error")
            }
            // A 2xx reply without a body produces no Category, and the future completes with null.
            response.body?.string()?.let { responseBody ->
                val dto = gson.fromJson(responseBody, CategoryDTO::class.java)
                CategoryAdapter.toDomain(dto)
            } ?: run {
                response.close()
                null
            }
        }
    }
}
