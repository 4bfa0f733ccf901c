/*
 * Reads the plugin's Bukkit configuration into a tree of immutable data classes. The companion's
 * from reads each key with a fallback default, builds the monthly goal (with its progress bar),
 * execution delay and cache groups first, then assembles the top-level SpigotConfig from those
 * pieces.
 */
package me.belritra.centralcart.platform.spigot.config

import org.bukkit.configuration.file.FileConfiguration

data class SpigotConfig(
    val debugMode: Boolean,
    val topDonorsEnabled: Boolean,
    val topDonorsMessage: List<String>,
    val monthlyGoal: MonthlyGoalConfig,
    val executionDelay: ExecutionDelayConfig,
    val cache: CacheConfig
) {

    /**
     * Monthly goal settings; time is read as a long and falls back to 0 when absent.
     */
    data class MonthlyGoalConfig(
        val enabled: Boolean,
        val time: Long,
        val message: List<String>,
        val progressBar: ProgressBarConfig
    )

    /**
     * Progress bar look; defaults are 10 bars, '|' for both characters, and color codes "&a" for
     * filled and "&7" for empty.
     */
    data class ProgressBarConfig(
        val totalBars: Int,
        val filledChar: Char,
        val emptyChar: Char,
        val filledColor: String,
        val emptyColor: String
    )

    /**
     * time is kept as raw text, "0s" by default, and is not turned into a duration here.
     */
    data class ExecutionDelayConfig(
        val enabled: Boolean,
        val time: String
    )

    /**
     * Both cache durations are kept as raw text, each "5m" by default.
     */
    data class CacheConfig(
        val monthlyGoal: String,
        val topDonors: String
    )

    companion object {

        @JvmStatic
        fun from(config: FileConfiguration): SpigotConfig {
            // Missing keys fall back to these defaults: top donors are on by default, while debug
            // mode and the monthly goal are off.
            val debugMode = config.getBoolean("debug_mode", false)
            val topDonorsEnabled = config.getBoolean("top_donors_enabled", true)
            // getStringList returns an empty list when the key is absent, so the message list is
            // never null.
            val topDonorsMessage = config.getStringList("top_donors_message")

            val monthlyGoal = MonthlyGoalConfig(
                enabled = config.getBoolean("monthly_goal.enabled", false),
                time = config.getLong("monthly_goal.time", 0),
                message = config.getStringList("monthly_goal.message"),
                progressBar = ProgressBarConfig(
                    totalBars = config.getInt("monthly_goal.progress_bar.total_bars", 10),
                    filledChar = config.getString("monthly_goal.progress_bar.filled_char", "|")!![0],
                    emptyChar = config.getString("monthly_goal.progress_bar.empty_char", "|")!![0],
                    filledColor = config.getString("monthly_goal.progress_bar.filled_color", "&a")!!,
                    emptyColor = config.getString("monthly_goal.progress_bar.empty_color", "&7")!!
                )
            )

            val executionDelay = ExecutionDelayConfig(
                enabled = config.getBoolean("execution_delay.enabled", false),
                time = config.getString("execution_delay.time", "0s")!!
            )

            val cache = CacheConfig(
                monthlyGoal = config.getString("cache.monthly_goal", "5m")!!,
                topDonors = config.getString("cache.top_donors", "5m")!!
            )

            return SpigotConfig(
                debugMode = debugMode,
                topDonorsEnabled = topDonorsEnabled,
                topDonorsMessage = topDonorsMessage,
                monthlyGoal = monthlyGoal,
                executionDelay = executionDelay,
                cache = cache
            )
        }

    }
}
