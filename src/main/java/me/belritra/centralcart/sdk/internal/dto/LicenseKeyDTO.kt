/*
 * Carries one license key record read by Gson; created_at and updated_at map to camelCase
 * properties and stay unparsed strings.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

internal data class LicenseKeyDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("value") val value: String,
    @SerializedName("used") val used: Boolean,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String
)
