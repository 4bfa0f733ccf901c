/*
 * Holds one discount record read by Gson from JSON, with each snake_case key bound to a camelCase
 * property by its SerializedName annotation.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

/**
 * Timestamps stay unparsed strings, and maxUses, expiresIn and limitCriteria are nullable so that
 * null JSON values fit them.
 */
internal data class DiscountDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("store_id") val storeId: Int,
    @SerializedName("coupon") val coupon: String,
    @SerializedName("type") val type: String,
    @SerializedName("value") val value: Double,
    @SerializedName("applies_to") val appliesTo: List<Int>,
    @SerializedName("uses") val uses: Int,
    @SerializedName("max_uses") val maxUses: Int?,
    @SerializedName("expires_in") val expiresIn: String?,
    @SerializedName("limit_criteria") val limitCriteria: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String
)
