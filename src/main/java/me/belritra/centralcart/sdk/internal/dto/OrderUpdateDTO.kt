/*
 * Wraps one status string, which Gson maps to and from the JSON key status.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

internal data class OrderUpdateDTO(
    @SerializedName("status") val status: String
)
