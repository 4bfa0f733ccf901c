/*
 * Holds one package as an immutable value whose variations field nests further Package instances,
 * so packages can form a tree alongside their command, action, key and variable lists.
 */
package me.belritra.centralcart.sdk.model

/**
 * Data-class equality compares every field, nested lists included.
 */
data class Package(
    val id: Int,
    val categoryId: Int,
    val storeId: Int,
    val position: Int,
    val enabled: Boolean,
    val name: String,
    val type: String,
    val price: Double,
    val expiryDays: Int,
    val inventoryAmount: Int?,
    val description: String?,
    val slug: String,
    val image: String?,
    val icon: String?,
    val createdAt: String,
    val updatedAt: String,
    val perUserLimit: Boolean,
    val parentId: Int?,
    val isVariationParent: Boolean,
    val commands: List<PackageCommand>,
    val discordActions: List<DiscordAction>,
    val licenseKeys: List<LicenseKey>,
    val variables: List<PackageVariable>,
    val content: PackageContent?,
    val variations: List<Package>,
    val priceDisplay: String
)
