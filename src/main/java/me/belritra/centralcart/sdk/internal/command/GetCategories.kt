/*
 * Loads the category list, optionally with packages and subcategories, and maps each CategoryDTO
 * to a Category. A failed status or a missing body yields an empty array. A malformed body makes
 * the returned future complete exceptionally.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.CategoryAdapter
import me.belritra.centralcart.sdk.internal.dto.CategoryDTO
import me.belritra.centralcart.sdk.model.Category
import okhttp3.Response
import java.util.concurrent.CompletableFuture

internal class GetCategories(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val includePackages: Boolean,
    private val includeSubcategories: Boolean
) : BaseCommand<Array<Category>>(httpAdapter, token) {

    private val gson = Gson()

    override fun getAsync(): CompletableFuture<Array<Category>> {
        // Both flags are written as true or false literals; for example, includePackages=true and
        // includeSubcategories=false give packages=true&include_subcategories=false.
        val url = "/app/category?packages=${includePackages}&include_subcategories=${includeSubcategories}"

        val request = requestBuilder(url)
            .get()
            .build()

        return httpAdapter.sendAsync(request)
            .thenApply { handleResponse(it) }
    }

    private fun handleResponse(response: Response): Array<Category> {
        if (!response.isSuccessful) {
            response.close()
            return emptyArray()
        }

        val json = response.body?.string() ?: run {
            response.close()
            return emptyArray()
        }

        // Expects a top-level JSON array; a body of null makes dtos!! throw inside thenApply.
        val dtos = gson.fromJson(json, Array<CategoryDTO>::class.java)
        return dtos!!.map { CategoryAdapter.toDomain(it) }.toTypedArray()
    }
}
