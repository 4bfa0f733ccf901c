/*
 * Contract for optional plugin integrations: requirement check, enabling, activity state.
 */
package me.belritra.centralcart.platform.spigot.hook

interface PluginHook {
    fun name(): String
    fun meetRequirements(): Boolean
    fun enable()
    fun isActive(): Boolean
}
