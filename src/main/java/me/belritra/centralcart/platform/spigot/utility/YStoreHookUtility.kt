package me.belritra.centralcart.platform.spigot.utility

import com.ystoreplugins.updater.storage.Plugins
import org.bukkit.Bukkit
import org.bukkit.plugin.Plugin

/**
 * Hooks into com.ystoreplugins (com.ystoreplugins.updater.storage.Plugins)
 * to see if particular plugins are currently installed.
 */
object YStoreHookUtility {

    /**
     * Returns true if the yPlugins core plugin is missing or not enabled on the server.
     */
    fun coreOfYstoreNotInstalled(): Boolean {
        // A plugin that is installed but disabled counts as not installed here.
        val corePlugin = Bukkit.getPluginManager().getPlugin("yPlugins")
        return corePlugin == null || !corePlugin.isEnabled
    }

    /**
     * Checks if any of the registered plugins match the given name.
     */
    fun hasPlugin(name: String): Boolean {
        // This check runs first so Plugins is only read while the yPlugins core is enabled. Any
        // exception from the lookup is reported as not installed.
        if (this.coreOfYstoreNotInstalled()) return false

        return try {
            Plugins.plugins.contains(name)
        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * Returns the registered plugins as a comma-separated string, or "Nenhum." without the core plugin.
     */
    fun getPluginNames(): String {
        if (this.coreOfYstoreNotInstalled()) return "Nenhum."
        // Unlike hasPlugin, exceptions here reach the caller. An empty registry gives an empty
        // string, not "Nenhum.".
        return Plugins.plugins.joinToString(", ") { it }
    }
}
