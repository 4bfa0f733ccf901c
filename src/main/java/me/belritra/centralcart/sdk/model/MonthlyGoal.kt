/*
 * Stores current, goal and percentage; percentage is stored here, not computed.
 */
package me.belritra.centralcart.sdk.model

data class MonthlyGoal(
    val current: Double,
    val goal: Double,
    val percentage: Double
)
