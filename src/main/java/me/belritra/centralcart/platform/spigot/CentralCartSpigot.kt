/*
 * Boots and runs the plugin on Spigot/Paper. On enable it loads language files and config, then
 * builds the CommandManager and SpigotMediator and registers the connection listener. It schedules
 * the monthly goal worker, picks an execution strategy and connects the mediator only when a token
 * is set. Then it wires commands and hook integrations and prints a console banner. reload()
 * repeats the config, cache, task and mediator steps. The static log reads the instance's config,
 * so instance must be assigned before any debug log call.
 */
package me.belritra.centralcart.platform.spigot

import me.belritra.centralcart.platform.spigot.command.CentralCartCommand
import me.belritra.centralcart.platform.spigot.command.CentralCartTabCompleter
import me.belritra.centralcart.platform.spigot.command.MonthlyGoalCommand
import me.belritra.centralcart.platform.spigot.command.TopDonorsCommand
import me.belritra.centralcart.platform.spigot.config.SpigotConfig
import me.belritra.centralcart.platform.spigot.execution.CommandManager
import me.belritra.centralcart.platform.spigot.execution.DelayedExecutionStrategy
import me.belritra.centralcart.platform.spigot.execution.ImmediateExecutionStrategy
import me.belritra.centralcart.platform.spigot.feature.FeatureCache
import me.belritra.centralcart.platform.spigot.feature.goal.MonthlyGoalWorker
import me.belritra.centralcart.platform.spigot.hook.PluginHook
import me.belritra.centralcart.platform.spigot.hook.impl.papi.PlaceholderApiHook
import me.belritra.centralcart.platform.spigot.hook.impl.ystore.YTopsHook
import me.belritra.centralcart.platform.spigot.listener.PlayerConnectionListener
import me.belritra.centralcart.platform.spigot.mediator.SpigotMediator
import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.plugin.java.JavaPlugin

class CentralCartSpigot : JavaPlugin() {

    companion object {
        lateinit var instance: CentralCartSpigot

        /**
         * Debug messages are dropped unless debugMode is on; any call before onEnable assigns
         * instance and pluginConfig throws, because both are lateinit. Every & in the message
         * becomes §, so & colour codes render.
         */
        fun log(message: String, debug: Boolean = false) {
            if (debug) {
                if (!instance.pluginConfig.debugMode) {
                    return
                }
            }

            val header = "§2[CentralCart/Spigot/Paper] " + if (debug) "§d[DEBUG]§f" else ""

            Bukkit.getConsoleSender().sendMessage("$header §f${message.replace("&", "§")}")
        }
    }

    lateinit var pluginConfig: SpigotConfig
    lateinit var mediator: SpigotMediator
    lateinit var commandManager: CommandManager

    /**
     * Lazy, so the hook objects are only created when loadHooks first runs.
     */
    private val hooks: List<PluginHook> by lazy {
        listOf(
            YTopsHook(),
            PlaceholderApiHook()
        )
    }

    /**
     * Holds the scheduler id of the monthly goal timer, so updateTasks can cancel the old timer
     * before starting a new one and reloads never stack workers.
     */
    private var monthlyGoalTask: Int? = null

    override fun onEnable() {

        // Runs before instance is set, so nothing reached from here may call log.
        val language = CentralCartSpigotL10()
        language.load(this.dataFolder.parent)

        instance = this

        // saveDefaultConfig only writes the bundled config.yml if none exists; reloadConfig then
        // rereads the file from disk.
        saveDefaultConfig()
        reloadConfig()

        this.pluginConfig = SpigotConfig.from(this.config)

        commandManager = CommandManager(this)
        mediator = SpigotMediator(this, commandManager)

        // The listener takes the mediator, so the mediator must be built first.
        server.pluginManager.registerEvents(PlayerConnectionListener(mediator), this)

        updateTasks()

        val token = config.getString("token")
        val strategy = if (pluginConfig.executionDelay.enabled) {
            DelayedExecutionStrategy(this, pluginConfig.executionDelay.time, commandManager)
        } else {
            ImmediateExecutionStrategy(this, commandManager)
        }

        // Without a token the mediator is never initialized; its client stays null and the banner
        // shows the not-linked placeholders.
        if (!token.isNullOrEmpty()) {
            mediator.initialize(token, strategy)
        }

        // getCommand returns null for a command not declared in plugin.yml, and the safe call then
        // skips it.
        getCommand("centralcart")?.setExecutor(CentralCartCommand(this, mediator, strategy))
        getCommand("centralcart")?.tabCompleter = CentralCartTabCompleter()
        getCommand("top-doadores")?.setExecutor(TopDonorsCommand(this, mediator))
        getCommand("meta")?.setExecutor(MonthlyGoalCommand(this, mediator))

        this.loadHooks()
        printBanner()
    }

    private fun loadHooks() {
        hooks.forEach {
            if (it.meetRequirements()) {
                it.enable()
            }
        }
    }

    override fun onDisable() {
        mediator.shutdown()
    }

    private fun updateTasks() {
        monthlyGoalTask?.let {
            server.scheduler.cancelTask(it)
            monthlyGoalTask = null
        }

        if (pluginConfig.monthlyGoal.enabled) {
            val config = pluginConfig.monthlyGoal
            // A period of zero or less is rejected here, and monthlyGoalTask stays null.
            if (config.time <= 0) {
                logger.warning("Monthly goal enabled but time is 0 or less. Task not started.")
                return
            }

            // Example: time 60 gives a period of 1200 ticks at 20 ticks per second, with the first
            // run at once (delay 0).
            val worker = MonthlyGoalWorker(this, mediator, config)
            // period is configured in seconds; the scheduler expects ticks
            val task = server.scheduler.runTaskTimerAsynchronously(
                this,
                worker,
                0L,
                config.time * 20L
            )
            monthlyGoalTask = task.taskId
        }
    }

    /**
     * Listeners, commands and hooks are not re-registered here; only config, caches, the timer and
     * the mediator are refreshed.
     */
    fun reload() {
        reloadConfig()
        this.pluginConfig = SpigotConfig.from(this.config)
        
        // Clears cached feature data so it is fetched again under the new config.
        FeatureCache.topDonors.invalidate()
        FeatureCache.monthlyGoal.invalidate()

        updateTasks()

        val strategy = if (pluginConfig.executionDelay.enabled) {
            DelayedExecutionStrategy(this, pluginConfig.executionDelay.time, commandManager)
        } else {
            ImmediateExecutionStrategy(this, commandManager)
        }

        val token = config.getString("token")
        // If the token was removed, the mediator is not reinitialized and keeps its previous
        // state.
        if (!token.isNullOrEmpty()) {
            mediator.initialize(token, strategy)
        }
    }

    private fun printBanner() {
        // Without the bundled banner resource nothing is printed.
        val stream = this.getResource("ascii_default.txt") ?: return
        val client = mediator.client
        val store = client?.application()?.get()

        stream.bufferedReader().use { reader ->
            reader.readLines().forEach { line ->
                val replacedLine = line.replace("<version>", this.description.version)
                    .replace("<build>", SpigotPlatform.BUILD)
                    .replace("<platform>", SpigotPlatform.PLATFORM)
                    .replace("<state>", SpigotPlatform.DEV_STATE)
                    .replace("<store>", store?.name ?: "§cnão vinculada")
                    .replace("<store_url>", store?.url ?: "§caguardando vinculação.")

                // Turns & colour codes into § codes before sending the line to the console.
                val translatedLine = ChatColor.translateAlternateColorCodes('&', replacedLine)
                server.consoleSender.sendMessage(translatedLine)
            }
        }
    }
}
