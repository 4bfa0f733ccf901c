/*
 * Immutable category record that can form a tree: subCategories holds child Category values, and
 * parentId may be null.
 */
package me.belritra.centralcart.sdk.model

data class Category(
    val id: Int,
    val storeId: Int,
    val name: String,
    val slug: String,
    val parentId: Int?,
    val position: Int,
    val hideCategory: Boolean,
    val hideSubcategory: Boolean,
    val image: String?,
    val banner: String?,
    val createdAt: String,
    val updatedAt: String,
    val subCategories: List<Category> = emptyList(),
    val packages: List<Package> = emptyList(),
)
