/*
 * Renders a text progress bar as filled color, filled characters, empty color, then empty
 * characters, totalBars characters in all.
 */
package me.belritra.centralcart.shared.util

object ProgressBar {

    fun generate(
        current: Double,
        max: Double,
        totalBars: Int,
        filledChar: Char,
        emptyChar: Char,
        filledColor: String,
        emptyColor: String
    ): String {
        // A max of zero or below gives an all-empty bar instead of dividing by zero.
        val percent = if (max > 0) current / max else 0.0
        // Truncates, so 10 bars at 0.37 give 3 filled and 7 empty; past the max all are filled.
        val progressBars = (totalBars * percent).toInt().coerceAtMost(totalBars)
        val leftOver = totalBars - progressBars

        val sb = StringBuilder()
        sb.append(filledColor)
        repeat(progressBars) { sb.append(filledChar) }
        sb.append(emptyColor)
        repeat(leftOver) { sb.append(emptyChar) }
        return sb.toString()
    }
}
