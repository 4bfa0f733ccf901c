/*
 * Fetches the store's monthly goal asynchronously through the mediator's client, works out a
 * completion percentage, draws a text progress bar from the configured characters and colours, and
 * broadcasts every configured message line with its placeholders filled in.
 */
package me.belritra.centralcart.platform.spigot.feature.goal

import me.belritra.centralcart.platform.spigot.CentralCartSpigot
import me.belritra.centralcart.platform.spigot.config.SpigotConfig
import me.belritra.centralcart.platform.spigot.mediator.SpigotMediator

import org.bukkit.Bukkit

class MonthlyGoalWorker(
    private val plugin: CentralCartSpigot,
    private val mediator: SpigotMediator,
    private val config: SpigotConfig.MonthlyGoalConfig,
) : Runnable {

    override fun run() {
        mediator.client?.store()?.monthlyGoal()?.getAsync()?.thenAccept { goal ->
            if (goal != null) {
                // A goal of zero or less gives 0% instead of dividing by zero; for example,
                // current 250 of goal 1000 gives 25.0.
                val percentage = if (goal.goal > 0) (goal.current / goal.goal) * 100 else 0.0
                val progressBar = createProgressBar(percentage)

                // Placeholders are replaced before & becomes §, so & colour codes inside the
                // inserted bar colours are converted as well.
                config.message.forEach { line ->
                    val message = line.replace("<current>", goal.current.toString())
                        .replace("<goal>", goal.goal.toString())
                        .replace("<percentage>", String.format("%.2f", percentage))
                        .replace("<progressBar>", progressBar)
                        .replace("&", "§")
                    Bukkit.broadcastMessage(message)
                }
            }
        }
    }

    private fun createProgressBar(percentage: Double): String {
        val bar = config.progressBar
        val totalBars = bar.totalBars
        // The fraction is truncated: 45% of 10 bars is 4.5, which gives 4 filled and 6 empty;
        // above 100% every bar is filled because the loop stops at totalBars.
        val filledBars = (percentage / 100 * totalBars).toInt()

        val sb = StringBuilder()
        for (i in 0 until totalBars) {
            if (i < filledBars) {
                sb.append(bar.filledColor).append(bar.filledChar)
            } else {
                sb.append(bar.emptyColor).append(bar.emptyChar)
            }
        }
        return sb.toString()
    }
}
