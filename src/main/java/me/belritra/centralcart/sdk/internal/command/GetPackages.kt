/*
 * Lists packages from /app/package, reads them out of a PaginatedResponse wrapper and maps each
 * PackageDTO through PackageAdapter into an array. A failed status or an empty body produces an
 * empty array. Parse failures propagate as an exceptionally completed future.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.PackageAdapter
import me.belritra.centralcart.sdk.internal.dto.PackageDTO
import me.belritra.centralcart.sdk.internal.dto.PaginatedResponse
import me.belritra.centralcart.sdk.model.Package
import okhttp3.Response
import java.lang.reflect.Type
import java.util.concurrent.CompletableFuture

internal class GetPackages(
    httpAdapter: HttpClientAdapter,
    token: String
) : BaseCommand<Array<Package>>(httpAdapter, token) {

    private val gson = Gson()

    override fun getAsync(): CompletableFuture<Array<Package>> {
        val request = requestBuilder("/app/package")
            .get()
            .build()

        return httpAdapter.sendAsync(request).thenApply { response ->
            handleResponse(response)
        }
    }

    private fun handleResponse(response: Response): Array<Package> {
        if (!response.isSuccessful) {
            response.close()
            return emptyArray()
        }

        val body = response.body?.string() ?: run {
            response.close()
            return emptyArray()
        }

        // getParameterized builds the Type for PaginatedResponse<PackageDTO> at runtime, giving
        // Gson the element class that erasure removes. It serves the same role as the anonymous
        // TypeToken in GetDiscounts.
        val type: Type = TypeToken.getParameterized(PaginatedResponse::class.java, PackageDTO::class.java).type

        val wrapper: PaginatedResponse<PackageDTO> = gson.fromJson(body, type)

        return wrapper.data.map { PackageAdapter.toDomain(it) }.toTypedArray()
    }
}
