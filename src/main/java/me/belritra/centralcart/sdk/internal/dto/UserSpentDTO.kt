/*
 * Holds the net and gross totals read from JSON as Doubles.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

internal data class UserSpentDTO(
    @SerializedName("total_net_received")
    val totalNetReceived: Double,
    @SerializedName("total_gross_received")
    val totalGrossReceived: Double,
)
