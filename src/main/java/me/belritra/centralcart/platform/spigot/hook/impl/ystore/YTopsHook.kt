package me.belritra.centralcart.platform.spigot.hook.impl.ystore

import br.com.ystoreplugins.product.ytops.TopAPIHolder
import me.belritra.centralcart.platform.spigot.CentralCartSpigot
import me.belritra.centralcart.platform.spigot.feature.FeatureCache
import me.belritra.centralcart.platform.spigot.hook.PluginHook
import me.belritra.centralcart.platform.spigot.utility.YStoreHookUtility
import me.belritra.centralcart.sdk.model.TopCustomer
import org.bukkit.Bukkit

class YTopsHook : PluginHook {
    var active = false

    override fun name(): String = "yTops Leaderboards"

    override fun meetRequirements(): Boolean = YStoreHookUtility.hasPlugin("yTops")

    override fun enable() {
        val pluginName = "CentralCart"
        // Without a registered yTops service, enable returns here and active stays false.
        val registration = Bukkit.getServer().servicesManager.getRegistration(TopAPIHolder::class.java) ?: return
        val api = registration.provider
        api.setup(pluginName)
        val topDonors = FeatureCache.topDonors.get()
        api.update(pluginName, toDonorMap(topDonors))
        CentralCartSpigot.log("Hook com yTops (yStorePlugins) registrado.")
        active = true
    }

    override fun isActive(): Boolean = active

    /**
     * Strips "R$", trims, then parses. For example, "R$ 150.50" gives 150.5 and "abc" gives 0.0. A
     * null list gives an empty map, and a repeated username keeps its last value.
     */
    fun toDonorMap(topDonors: List<TopCustomer>?): HashMap<String, Double> {
        val map = HashMap<String, Double>()
        topDonors?.forEach { top ->
            val normalizedSpent = top.spent.replace("R$", "").trim()
            map[top.username] = normalizedSpent.toDoubleOrNull() ?: 0.0
        }
        return map
    }
}
