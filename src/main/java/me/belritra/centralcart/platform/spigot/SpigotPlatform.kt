/*
 * Constants for the platform name, build label and release state shown in the banner.
 */
package me.belritra.centralcart.platform.spigot

object SpigotPlatform {
    const val PLATFORM = "Spigot/Paper"
    const val BUILD = "p96K65"
    const val DEV_STATE = "prod"
}
