package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

/**
 * A value the buyer filled in for the order, under the variable's name.
 */
internal data class OrderVariableDTO(
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: String,
)
