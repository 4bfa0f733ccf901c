/*
 * Sends a partial update for one category as a PATCH whose JSON body holds only the fields the
 * caller supplied, then parses the category returned. A null constructor argument leaves its key
 * out of the payload entirely. A non-success status or missing response body resolves to null.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.CategoryAdapter
import me.belritra.centralcart.sdk.internal.dto.CategoryDTO
import me.belritra.centralcart.sdk.model.Category
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.CompletableFuture

/**
 * Command to update a category.
 */
internal class UpdateCategory(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val categoryId: Int,
    private val name: String?,
    private val slug: String?,
    private val parentId: Int?,
    private val hideCategory: Boolean?,
    private val hideSubcategory: Boolean?
) : BaseCommand<Category?>(httpAdapter, token) {

    private val gson = Gson()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    override fun getAsync(): CompletableFuture<Category?> {
        // Keys use the API's snake_case names. With only name = "Tools" and hideCategory = false
        // set, the body is {"name":"Tools","hide_category":false}. With every optional argument
        // null, the body is {}.
        val payload = mutableMapOf<String, Any>()

        name?.let { payload["name"] = it }
        slug?.let { payload["slug"] = it }
        parentId?.let { payload["parent_id"] = it }
        hideCategory?.let { payload["hide_category"] = it }
        hideSubcategory?.let { payload["hide_subcategory"] = it }

        val json = gson.toJson(payload)
        val body = json.toRequestBody(jsonMediaType)

        // categoryId is the only value placed in the path, and the request is sent even when the
        // payload is empty.
        val request = requestBuilder("/app/category/$categoryId")
            .patch(body)
            .build()

        return httpAdapter.sendAsync(request)
            .thenApply { response ->
                if (!response.isSuccessful) {
                    response.close()
                    return@thenApply null
                }

                val responseBody = response.body?.string()
                if (responseBody == null) {
                    response.close()
                    return@thenApply null
                }

                val dto = gson.fromJson(responseBody, CategoryDTO::class.java)
                CategoryAdapter.toDomain(dto)
            }
    }
}
