/*
 * Immutable record of one discount coupon; maxUses, expiresIn and limitCriteria may be null, and
 * timestamps stay strings.
 */
package me.belritra.centralcart.sdk.model

data class Discount(
    val id: Int,
    val storeId: Int,
    val coupon: String,
    val type: String,
    val value: Double,
    val appliesTo: List<Int>,
    val uses: Int,
    val maxUses: Int?,
    val expiresIn: String?,
    val limitCriteria: String?,
    val createdAt: String,
    val updatedAt: String
)
