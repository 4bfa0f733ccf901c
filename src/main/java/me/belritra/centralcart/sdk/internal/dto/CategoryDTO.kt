/*
 * Models a category read by Gson that can nest child categories and packages, forming a tree
 * through subCategories and parentId.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

internal data class CategoryDTO(
    val id: Int,

    @SerializedName("store_id")
    val storeId: Int,

    val name: String,

    val slug: String,

    @SerializedName("parent_id")
    val parentId: Int?,

    val position: Int,

    @SerializedName("hide_category")
    val hideCategory: Boolean,

    @SerializedName("hide_subcategory")
    val hideSubcategory: Boolean,

    val image: String?,

    val banner: String?,

    @SerializedName("created_at")
    val createdAt: String,

    @SerializedName("updated_at")
    val updatedAt: String,

    @SerializedName("sub_categories")
    val subCategories: List<CategoryDTO>? = null,

    val packages: List<PackageDTO>? = null
)
