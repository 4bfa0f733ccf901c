package me.belritra.centralcart.platform.spigot

/**
 * The plug-in's language. onEnable loads it first, before CentralCartSpigot.instance is set, so it
 * never logs through CentralCartSpigot.log.
 */
class CentralCartSpigotL10 {

    /**
     * path is the server's plugins folder, the parent of the data folder. The messages are
     * Portuguese and written where they are sent, so there is no language file there to read.
     */
    fun load(path: String) {
    }
}
