/*
 * Immutable license key record; its timestamps are kept as raw strings.
 */
package me.belritra.centralcart.sdk.model

data class LicenseKey(
    val id: Int,
    val value: String,
    val used: Boolean,
    val createdAt: String,
    val updatedAt: String
)
