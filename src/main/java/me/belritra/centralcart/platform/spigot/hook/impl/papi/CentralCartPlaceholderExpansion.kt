/*
 * Serves PlaceholderAPI placeholders under the centralcart identifier and answers top-donor
 * requests from the shared FeatureCache. While that cache is missing or empty, the first such
 * request starts an asynchronous fetch of the current month's top customers, and fallback text is
 * returned in the meantime. The fetch fills the cache with an expiry read from the plugin config.
 * Once the cache holds data, params shaped as top_donor_monthly_<type>_<position> pick a customer
 * by one-based position and return its name or its spent value.
 */
package me.belritra.centralcart.platform.spigot.hook.impl.papi

import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

import me.clip.placeholderapi.expansion.PlaceholderExpansion
import me.belritra.centralcart.platform.spigot.CentralCartSpigot
import me.belritra.centralcart.platform.spigot.SpigotPlatform
import me.belritra.centralcart.platform.spigot.feature.FeatureCache
import me.belritra.centralcart.shared.util.TimeParser

import org.bukkit.entity.Player

class CentralCartPlaceholderExpansion : PlaceholderExpansion() {

    /**
     * Volatile so that the flag's change is seen by other threads that render placeholders.
     */
    @Volatile
    private var firstFetch = true

    override fun getIdentifier(): String = "centralcart"
    override fun getAuthor(): String = "devauthor"
    override fun getVersion(): String = CentralCartSpigot.instance.description.version + "/" + SpigotPlatform.BUILD

    override fun onPlaceholderRequest(player: Player?, params: String): String? {

        if (params.equals("teste", true)) return "Ok"

        // Any parameter without this prefix returns null, which PlaceholderAPI treats as not
        // handled.
        if (!params.startsWith("top_donor_monthly", true)) return null


        val cachedTopDonors = FeatureCache.topDonors.get()
        if (cachedTopDonors.isNullOrEmpty()) {
            // Only the first request that finds the cache empty starts a fetch; later requests on
            // an empty cache just get the fallback below.
            if (firstFetch) {
                triggerAsyncTopDonorsFetch()
                firstFetch = false
            }
            // The fallback is chosen by suffix: ..._name gives §cNinguém., ..._value or ..._spent
            // gives §7-/-, and anything else gives N/A.
            return when {
                params.endsWith("name", true) -> "§cNinguém."
                params.endsWith("value", true) || params.endsWith("spent", true) -> "§7-/-"
                else -> "N/A"
            }
        }

        val parts = params.split("_")

        // "top_donor_monthly_name_1" splits into five parts: the type is [3], the position [4].
        if (parts.size != 5) return null

        val type = parts[3]
        val index: Int

        try {
            // Positions are one-based, so _1 maps to index 0, and _0 becomes -1, which the range
            // check rejects.
            index = parts[4].toInt() - 1
        } catch (e: NumberFormatException) {
            CentralCartSpigot.log("TopDonor placeholder index inválido: ${parts[4]}")
            return "N/A"
        }

        // A position past the cached list, such as _5 when three customers are cached, gives N/A.
        if (index < 0 || index >= cachedTopDonors.size) {
            return "N/A"
        }

        val customer = cachedTopDonors[index]
        // The type is matched case-insensitively; name/username and value/spent are aliases.
        return when (type.lowercase()) {
            "name", "username" -> customer.username
            "value", "spent" -> customer.spent
            else -> {
                CentralCartSpigot.log("TopDonor placeholder type inválido: $type")
                return "§cErro"
            }
        }
    }

    private fun triggerAsyncTopDonorsFetch() {
        val mediator = CentralCartSpigot.instance.mediator
        val client = mediator.client ?: return

        // Covers the whole current month as yyyy-MM-dd bounds; the cache lifetime is the
        // configured topDonors text parsed into milliseconds. On failure the error is logged and
        // the cache is left as it was.
        client.store()
            .topCustomers(getFirstDayOfCurrentMonth(), getLastDayOfCurrentMonth())
            .getAsync()
            .thenAccept { topCustomers ->
                FeatureCache.topDonors.set(
                    topCustomers.toList(),
                    Duration.ofMillis(TimeParser.parse(CentralCartSpigot.instance.pluginConfig.cache.topDonors))
                )
            }
            .exceptionally { ex ->
                CentralCartSpigot.log("§cFalha ao carregar top donors para placeholder: ${ex.message}")
                null
            }
    }

    private fun getFirstDayOfCurrentMonth(): String {
        return LocalDate.now()
            .withDayOfMonth(1)
            .format(DateTimeFormatter.ISO_LOCAL_DATE)
    }

    private fun getLastDayOfCurrentMonth(): String {
        val now = LocalDate.now()
        // lengthOfMonth follows month length and leap years, so February ends on day 28 or 29.
        val lastDay = now.withDayOfMonth(now.lengthOfMonth())
        return lastDay.format(DateTimeFormatter.ISO_LOCAL_DATE)
    }
}
