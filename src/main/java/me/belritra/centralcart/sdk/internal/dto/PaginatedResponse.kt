/*
 * Wraps a JSON object whose "data" key holds a list of T.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

internal data class PaginatedResponse<T>(@SerializedName("data") val data: List<T>)
