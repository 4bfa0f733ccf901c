/*
 * Turns duration text such as 1h30m into milliseconds by adding up every number-unit pair it
 * finds, with a bare number of seconds as fallback; parseDuration wraps that result in a Duration.
 */
package me.belritra.centralcart.shared.util

import java.time.Duration
import java.util.regex.Pattern

object TimeParser {

    private val PART_PATTERN: Pattern = Pattern.compile("(\\d+)([wdhms])")

    fun parse(input: String): Long {
        if (input.isBlank()) return 0L

        var totalMillis = 0L
        // Lowercasing lets units like 2H match, and text between pairs is skipped, so "1h x 5m"
        // gives 65 minutes, 3900000 ms.
        val matcher = PART_PATTERN.matcher(input.lowercase())
        var found = false

        while (matcher.find()) {
            found = true
            val amount = matcher.group(1).toLong()
            totalMillis += when (matcher.group(2)) {
                "w" -> amount * 7 * 24 * 60 * 60 * 1000
                "d" -> amount * 24 * 60 * 60 * 1000
                "h" -> amount * 60 * 60 * 1000
                "m" -> amount * 60 * 1000
                "s" -> amount * 1000
                else -> 0L
            }
        }

        // Input with no pair, such as 90, gives 90000 ms; anything else throws.
        if (!found) {
            // A bare number is taken as seconds
            val seconds = input.trim().toLongOrNull()
            if (seconds != null) {
                return seconds * 1000
            }
            throw IllegalArgumentException("Invalid time format: $input")
        }

        return totalMillis
    }

    fun parseDuration(input: String): Duration = Duration.ofMillis(parse(input))
}
