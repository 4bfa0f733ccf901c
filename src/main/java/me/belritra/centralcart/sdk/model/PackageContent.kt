/*
 * Holds one titled content entry of a package, with timestamps kept as unparsed strings.
 */
package me.belritra.centralcart.sdk.model

data class PackageContent(
    val id: Int,
    val packageId: Int,
    val storeId: Int,
    val title: String,
    val description: String,
    val createdAt: String,
    val updatedAt: String
)
