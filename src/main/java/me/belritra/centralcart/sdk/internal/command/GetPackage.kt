/*
 * Looks up a single package by id and maps the PackageDTO response to a Package. A non-2xx status
 * or a missing body completes the future with null instead of an error.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.PackageAdapter
import me.belritra.centralcart.sdk.internal.dto.PackageDTO
import me.belritra.centralcart.sdk.model.Package
import okhttp3.Response
import java.util.concurrent.CompletableFuture

internal class GetPackage(
    httpAdapter: HttpClientAdapter,
    token: String,
    private val packageId: String
) : BaseCommand<Package>(httpAdapter, token) {

    private val gson = Gson()

    override fun getAsync(): CompletableFuture<Package> {
        // packageId is placed into the path as given, with no encoding in this class.
        val request = requestBuilder("/app/package/$packageId")
            .get()
            .build()

        return httpAdapter.sendAsync(request)
            .thenApply { handleResponse(it) }
    }

    private fun handleResponse(response: Response): Package? {
        if (!response.isSuccessful) {
            response.close()
            return null
        }

        val json = response.body?.string() ?: run {
            response.close()
            return null
        }

        // Unlike GetApplicationCommand, this class does not catch errors, so bad JSON or a null
        // DTO fails the future.
        val dto = gson.fromJson(json, PackageDTO::class.java)
        return PackageAdapter.toDomain(dto!!)
    }
}
