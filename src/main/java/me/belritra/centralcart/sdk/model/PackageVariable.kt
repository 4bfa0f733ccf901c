/*
 * Describes one named package variable, its type as text, and whether it is required.
 */
package me.belritra.centralcart.sdk.model

data class PackageVariable(
    val id: Int,
    val name: String,
    val type: String,
    val required: Boolean,
    val createdAt: String,
    val updatedAt: String
)
