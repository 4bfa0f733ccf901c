/*
 * Shows the store's top spenders for the current calendar month by filling a configured message
 * template. onCommand checks the feature flag and the linked client, then either renders the
 * ranking held in the shared FeatureCache or requests it asynchronously, caches it for a
 * configured lifetime and renders it. sendTopDonorsMessage fills ranked placeholders, and the two
 * date helpers bound the request to the month.
 */
package me.belritra.centralcart.platform.spigot.command

import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

import me.belritra.centralcart.platform.spigot.CentralCartSpigot
import me.belritra.centralcart.platform.spigot.feature.FeatureCache
import me.belritra.centralcart.platform.spigot.mediator.SpigotMediator
import me.belritra.centralcart.sdk.model.TopCustomer
import me.belritra.centralcart.shared.util.TimeParser

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

class TopDonorsCommand(
    private val plugin: CentralCartSpigot,
    private val mediator: SpigotMediator
) : CommandExecutor {

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        if (!plugin.pluginConfig.topDonorsEnabled) {
            sender.sendMessage("§cEste comando está desativado.")
            return true
        }

        val client = mediator.client ?: run {
            sender.sendMessage("§cLoja não vinculada.")
            return true
        }

        // When get returns a list, it is rendered straight away and no request is made.
        val cachedDonors = FeatureCache.topDonors.get()

        if (cachedDonors != null) {
            sendTopDonorsMessage(sender, cachedDonors)
        } else {
            // Both bounds are ISO yyyy-MM-dd strings covering the whole current month.
            val startDate = getFirstDayOfCurrentMonth()
            val endDate = getLastDayOfCurrentMonth()

            client.store()
                .topCustomers(startDate, endDate)
                .getAsync()
                .thenAccept { topCustomers ->
                    val durationMs = TimeParser.parse(plugin.pluginConfig.cache.topDonors)
                    val donorsList = topCustomers.toList()
                    FeatureCache.topDonors.set(donorsList, Duration.ofMillis(durationMs))

                    sendTopDonorsMessage(sender, donorsList)
                }
                .exceptionally { error ->
                    sender.sendMessage("§cFalha ao obter top doadores: ${error.message}")
                    // exceptionally must yield a value of the future's type, so null closes the
                    // chain after the error is reported.
                    null
                }
        }

        // Always true, so Bukkit never prints the usage text, even while the request is still
        // pending.
        return true
    }

    private fun sendTopDonorsMessage(sender: CommandSender, donors: List<TopCustomer>) {
        plugin.pluginConfig.topDonorsMessage.forEach { line ->
            var processedLine = line.replace("&", "§")

            // Only positions 1 to 10 are filled, and {top_11_username} stays literal; with 3
            // donors, {top_5_username} becomes N/A and {top_5_value} becomes R$ 0.0.
            for (i in 1..10) {
                val usernamePlaceholder = "{top_${i}_username}"
                val valuePlaceholder = "{top_${i}_value}"

                if (processedLine.contains(usernamePlaceholder) || processedLine.contains(valuePlaceholder)) {
                    val donorIndex = i - 1
                    if (donorIndex < donors.size) {
                        val donor = donors[donorIndex]
                        processedLine = processedLine.replace(usernamePlaceholder, donor.username)
                        processedLine = processedLine.replace(valuePlaceholder, donor.spent)
                    } else {
                        processedLine = processedLine.replace(usernamePlaceholder, "N/A")
                        processedLine = processedLine.replace(valuePlaceholder, "R$ 0.0")
                    }
                }
            }
            sender.sendMessage(processedLine)
        }
    }

    private fun getFirstDayOfCurrentMonth(): String {
        val today = LocalDate.now()
        return today.withDayOfMonth(1).format(DateTimeFormatter.ISO_LOCAL_DATE)
    }

    private fun getLastDayOfCurrentMonth(): String {
        val today = LocalDate.now()
        // lengthOfMonth gives 28 to 31, so February in a leap year ends on day 29.
        return today.withDayOfMonth(today.lengthOfMonth()).format(DateTimeFormatter.ISO_LOCAL_DATE)
    }
}
