/*
 * Holds monthly goal figures that Gson reads as doubles.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON key goal is bound to the property named target.
 */
internal data class MonthlyGoalDTO(
    @SerializedName("current") val current: Double,
    @SerializedName("goal") val target: Double,
    @SerializedName("percentage") val percentage: Double
)
