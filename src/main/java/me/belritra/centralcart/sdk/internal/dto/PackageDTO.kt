package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

/**
 * The nested lists are nullable, since the API may leave them out; variations nest PackageDTO.
 */
internal data class PackageDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("category_id") val categoryId: Int,
    @SerializedName("store_id") val storeId: Int,
    @SerializedName("position") val position: Int,
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String,
    @SerializedName("price") val price: Double,
    @SerializedName("expiry_days") val expiryDays: Int,
    @SerializedName("inventory_amount") val inventoryAmount: Int?,
    @SerializedName("description") val description: String?,
    @SerializedName("slug") val slug: String,
    @SerializedName("image") val image: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("per_user_limit") val perUserLimit: Boolean,
    @SerializedName("parent_id") val parentId: Int?,
    @SerializedName("is_variation_parent") val isVariationParent: Boolean,
    @SerializedName("commands") val commands: List<PackageCommandDTO>?,
    @SerializedName("discord_actions") val discordActions: List<DiscordActionDTO>?,
    @SerializedName("license_keys") val licenseKeys: List<LicenseKeyDTO>?,
    @SerializedName("variables") val variables: List<PackageVariableDTO>?,
    @SerializedName("content") val content: PackageContentDTO?,
    @SerializedName("variations") val variations: List<PackageDTO>?,
    @SerializedName("price_display") val priceDisplay: String
)
