/*
 * Links the plugin to PlaceholderAPI when that plugin is enabled, by registering the centralcart
 * placeholder expansion.
 */
package me.belritra.centralcart.platform.spigot.hook.impl.papi

import me.belritra.centralcart.platform.spigot.CentralCartSpigot
import me.belritra.centralcart.platform.spigot.hook.PluginHook

import org.bukkit.Bukkit

class PlaceholderApiHook : PluginHook {

    var active = false

    override fun name(): String =
        "PlaceholderAPI"

    override fun meetRequirements(): Boolean =
        Bukkit.getServer().pluginManager.isPluginEnabled("PlaceholderAPI")

    override fun enable() {
        CentralCartPlaceholderExpansion().register()
        CentralCartSpigot.log("Hook com PlaceholderAPI registrado.")
        // This is set only after registration; if register throws, the hook stays inactive.
        this.active = true
    }

    override fun isActive(): Boolean {
        return this.active
    }

}
