/*
 * Holds one top customer entry read from JSON.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "spent" maps to spentValue and is kept as a String.
 */
internal data class TopCustomerDTO(
    @SerializedName("username")
    val username: String,
    @SerializedName("spent")
    val spentValue: String,
    @SerializedName("purchases")
    val purchases: Int,
    @SerializedName("identifier")
    val identifier: String,
)
