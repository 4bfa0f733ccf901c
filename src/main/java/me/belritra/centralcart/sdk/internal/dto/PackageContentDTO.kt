package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

/**
 * The page content of a package; timestamps stay raw strings.
 */
internal data class PackageContentDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("package_id") val packageId: Int,
    @SerializedName("store_id") val storeId: Int,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String
)
