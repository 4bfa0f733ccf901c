/*
 * Shows the store's monthly goal to any sender, because no permission is checked, as long as the
 * feature is enabled in pluginConfig and a client is bound. A goal still held in FeatureCache is
 * answered immediately without a request. Otherwise the goal is fetched asynchronously and cached
 * for the duration configured under cache.monthlyGoal before it is displayed. Display fills the
 * configured message template with the amounts, a percentage and a progress bar.
 */
package me.belritra.centralcart.platform.spigot.command

import java.time.Duration

import me.belritra.centralcart.platform.spigot.CentralCartSpigot
import me.belritra.centralcart.platform.spigot.feature.FeatureCache
import me.belritra.centralcart.platform.spigot.mediator.SpigotMediator
import me.belritra.centralcart.sdk.model.MonthlyGoal
import me.belritra.centralcart.shared.util.ProgressBar
import me.belritra.centralcart.shared.util.TimeParser

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

class MonthlyGoalCommand(
    private val plugin: CentralCartSpigot,
    private val mediator: SpigotMediator
) : CommandExecutor {

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        val config = plugin.pluginConfig.monthlyGoal

        if (!config.enabled) {
            sender.sendMessage("§cEste comando está desativado.")
            return true
        }

        val client = mediator.client
        if (client == null) {
            sender.sendMessage("§cLoja não vinculada.")
            return true
        }

        // A cache hit returns at once; only a miss or an expired entry reaches the remote call
        // below.
        val cached = FeatureCache.monthlyGoal.get()
        if (cached != null) {
            sendGoalMessage(sender, cached)
            return true
        }

        client.store().monthlyGoal().getAsync()
            .thenAccept { goal ->
                if (goal != null) {
                    // The configured duration text is parsed by TimeParser and treated as
                    // milliseconds; a null goal is never cached, so the next call asks again.
                    FeatureCache.monthlyGoal.set(goal, Duration.ofMillis(TimeParser.parse(plugin.pluginConfig.cache.monthlyGoal)))
                    sendGoalMessage(sender, goal)
                } else {
                    sender.sendMessage("§cNenhuma meta mensal ativa.")
                }
            }
            .exceptionally {
                sender.sendMessage("§cFalha ao obter meta mensal: ${it.message}")
                null
            }

        return true
    }

    private fun sendGoalMessage(sender: CommandSender, goal: MonthlyGoal) {
        val current = goal.current
        val target = goal.goal
        // For example, 250.0 of 1000.0 gives 25.0 and prints as "25.00"; a target of zero or below
        // yields 0.0 rather than dividing.
        val percentage = if (target > 0) (current / target) * 100 else 0.0
        val progressBar = ProgressBar.generate(
            current,
            target,
            plugin.pluginConfig.monthlyGoal.progressBar.totalBars,
            plugin.pluginConfig.monthlyGoal.progressBar.filledChar,
            plugin.pluginConfig.monthlyGoal.progressBar.emptyChar,
            plugin.pluginConfig.monthlyGoal.progressBar.filledColor,
            plugin.pluginConfig.monthlyGoal.progressBar.emptyColor
        )

        // Each configured line is sent separately. The "&" to "§" colour conversion runs after the
        // placeholders are filled, so an "&" inside the inserted values is converted as well.
        plugin.pluginConfig.monthlyGoal.message.forEach { line ->
            val msg = line
                .replace("<current>", current.toString())
                .replace("<goal>", target.toString())
                .replace("<percentage>", "%.2f".format(percentage))
                .replace("<progressBar>", progressBar)
                .replace("&", "§")
            sender.sendMessage(msg)
        }
    }
}
