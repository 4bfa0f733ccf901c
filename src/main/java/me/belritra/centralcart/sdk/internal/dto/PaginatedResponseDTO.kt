package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

/**
 * Internal generic wrapper for paginated API top-level responses.
 *
 * @param T The type of data contained in the list.
 */
internal data class PaginatedResponseDTO<T>(@SerializedName("data") val data: List<T>)
