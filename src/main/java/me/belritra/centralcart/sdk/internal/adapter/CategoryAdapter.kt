/*
 * Turns a CategoryDTO into a Category, recursing through nested subcategories and handing each
 * package to PackageAdapter, so one call builds the whole tree.
 */
package me.belritra.centralcart.sdk.internal.adapter

import me.belritra.centralcart.sdk.internal.dto.CategoryDTO
import me.belritra.centralcart.sdk.model.Category

internal object CategoryAdapter {
    public fun toDomain(dto: CategoryDTO): Category {
        // Null subcategory or package lists become empty lists, so the model never holds null in
        // these two fields.
        val subCats = dto.subCategories?.map { toDomain(it) } ?: emptyList()
        val prods = dto.packages?.map { PackageAdapter.toDomain(it) } ?: emptyList()
        
        return Category(
            id = dto.id,
            storeId = dto.storeId,
            name = dto.name,
            slug = dto.slug,
            parentId = dto.parentId,
            position = dto.position,
            hideCategory = dto.hideCategory,
            hideSubcategory = dto.hideSubcategory,
            image = dto.image,
            banner = dto.banner,
            createdAt = dto.createdAt,
            updatedAt = dto.updatedAt,
            subCategories = subCats,
            packages = prods
        )
    }
}
