/*
 * Pairs the net and gross received totals for one user as Doubles.
 */
package me.belritra.centralcart.sdk.model

data class UserSpent(
    val totalNetReceived: Double,
    val totalGrossReceived: Double
)
