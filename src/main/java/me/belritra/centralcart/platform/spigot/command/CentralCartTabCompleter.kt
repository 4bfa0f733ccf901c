/*
 * Suggests subcommand names for the first argument of /centralcart to holders of centralcart.admin
 * only; later arguments get no suggestions.
 */
package me.belritra.centralcart.platform.spigot.command

import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.TabCompleter
import org.bukkit.util.StringUtil

class CentralCartTabCompleter : TabCompleter {

    override fun onTabComplete(sender: CommandSender, command: Command, alias: String, args: Array<out String>): List<String> {
        if (!sender.hasPermission("centralcart.admin")) return emptyList()

        return when (args.size) {
            1 -> {
                val subcommands = listOf("bind", "history", "reload", "app")
                val completions = mutableListOf<String>()
                // copyPartialMatches keeps entries that start with the typed text, ignoring case,
                // so "b" yields ["bind"] and "" yields all four.
                StringUtil.copyPartialMatches(args[0], subcommands, completions)
                completions.sorted()
            }

            else -> emptyList()
        }
    }
}
