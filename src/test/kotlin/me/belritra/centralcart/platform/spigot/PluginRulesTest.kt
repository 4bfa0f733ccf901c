/*
 * Checks the helpers the plug-in's features rely on: time parsing, the expiring cache, the
 * progress bar, config defaults, and the command manager's claim and queue rules with the
 * execution strategies. The last two need an enabled plug-in and Bukkit players, so they run
 * inside a TestServer. runNow completes at once, so queued commands can be drained without being
 * printed as run.
 */
package me.belritra.centralcart.platform.spigot

import java.io.File
import java.time.Duration
import me.belritra.centralcart.TestServer
import me.belritra.centralcart.await
import me.belritra.centralcart.count
import me.belritra.centralcart.platform.spigot.cache.ExpiringCache
import me.belritra.centralcart.platform.spigot.config.SpigotConfig
import me.belritra.centralcart.platform.spigot.execution.CommandExecutionStrategy
import me.belritra.centralcart.platform.spigot.execution.CommandManager
import me.belritra.centralcart.platform.spigot.execution.DelayedExecutionStrategy
import me.belritra.centralcart.platform.spigot.execution.ImmediateExecutionStrategy
import me.belritra.centralcart.sdk.model.Order
import me.belritra.centralcart.sdk.model.QueuedCommand
import me.belritra.centralcart.shared.util.ProgressBar
import me.belritra.centralcart.shared.util.TimeParser
import org.bukkit.Bukkit
import org.bukkit.configuration.file.FileConfiguration
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The rules the plug-in's jobs rest on.
 */
class PluginRulesTest {

    /**
     * Builds a queued command whose order code is pedido-<id>; only the id, buyer and offline flag
     * vary.
     */
    private fun command(id: Int, buyer: String, offlineExecute: Boolean) =
        QueuedCommand(id, 1, "cmd $id", offlineExecute, "", Order(buyer, null, null, null, "pedido-$id", emptyList()))

    private val runNow = object : CommandExecutionStrategy {
        override fun execute(command: QueuedCommand, onComplete: () -> Unit) = onComplete()
    }

    @Test
    fun `TimeParser reads units and bare seconds, blank as zero, and refuses other text`() {
        assertEquals(5_400_000L, TimeParser.parse("1h30m"))
        // The x between the units does not stop the parse: 7,200,000 + 2,000 ms.
        assertEquals(7_200_000L + 2_000L, TimeParser.parse("2H x 2s"))
        assertEquals(8 * 86_400_000L, TimeParser.parse("1w1d"))
        // A bare number counts as seconds once trimmed, so 45 gives 45,000 ms.
        assertEquals(45_000L, TimeParser.parse(" 45 "))
        assertEquals(0L, TimeParser.parse("  "))
        assertThrows(IllegalArgumentException::class.java) { TimeParser.parse("logo") }
    }

    @Test
    fun `ExpiringCache gives its value until it expires or is invalidated`() {
        val cache = ExpiringCache<String>()
        assertNull(cache.get())
        cache.set("a", Duration.ofMillis(200))
        assertEquals("a", cache.get())
        Thread.sleep(300)
        assertNull(cache.get())
        cache.set("b", Duration.ofHours(1))
        cache.invalidate()
        assertNull(cache.get())
    }

    @Test
    fun `ProgressBar fills the truncated share and stays empty without a goal`() {
        // 37 of 100 over 10 cells is 3.7, which truncates to 3 filled cells and 7 empty ones, each
        // run prefixed with its colour code.
        assertEquals("&a|||&7.......", ProgressBar.generate(37.0, 100.0, 10, '|', '.', "&a", "&7"))
        // A zero goal fills nothing, so all four cells are empty.
        assertEquals("&a&7....", ProgressBar.generate(5.0, 0.0, 4, '|', '.', "&a", "&7"))
    }

    @Test
    fun `SpigotConfig has its defaults and reads every key of the shipped config yml`() {
        // An empty FileConfiguration yields every default, including 5m for both cache durations.
        val defaults = SpigotConfig.from(FileConfiguration())
        assertEquals(
            SpigotConfig(
                false, true, emptyList(),
                SpigotConfig.MonthlyGoalConfig(false, 0, emptyList(), SpigotConfig.ProgressBarConfig(10, '|', '|', "&a", "&7")),
                SpigotConfig.ExecutionDelayConfig(false, "0s"), SpigotConfig.CacheConfig("5m", "5m")
            ),
            defaults
        )
        val shipped = SpigotConfig.from(FileConfiguration().apply { load(File("../src/main/resources/config.yml").reader()) })
        assertEquals(4, shipped.topDonorsMessage.size)
        assertEquals(SpigotConfig.MonthlyGoalConfig(true, 300, shipped.monthlyGoal.message, SpigotConfig.ProgressBarConfig(20, '|', '|', "&a", "&7")), shipped.monthlyGoal)
        assertEquals(3, shipped.monthlyGoal.message.size)
        assertEquals(SpigotConfig.ExecutionDelayConfig(false, "5s"), shipped.executionDelay)
    }

    @Test
    fun `CommandManager claims an id once, re-queues it for the join and activates each order once`() {
        TestServer().use { server ->
            val manager = CommandManager(server.plugin)
            assertTrue(manager.tryProcess("1"))
            // A second claim of id 1 fails, and a claimed id is not one to execute.
            assertFalse(manager.tryProcess("1"))
            assertFalse(manager.shouldExecute("1"))

            manager.queueCommand("Alguem", command(1, "Alguem", false))
            // Queueing releases the claim for the join. Queued twice under differently cased
            // names, the command still runs once when drained, and a second drain finds nothing.
            manager.queueCommand("ALGUEM", command(1, "Alguem", false))
            assertTrue(manager.shouldExecute("1"))
            server.run("join Alguem")
            val ran = mutableListOf<Int>()
            manager.executePendingCommands(Bukkit.getPlayerExact("alguem"), runNow) { ran += it.id }
            manager.executePendingCommands(Bukkit.getPlayerExact("alguem"), runNow) { ran += it.id }
            assertEquals(listOf(1), ran)
            // After running, the id stays claimed.
            assertFalse(manager.tryProcess("1"))

            assertTrue(manager.tryActivateOrder("pedido"))
            assertFalse(manager.tryActivateOrder("pedido"))
        }
    }

    @Test
    fun `the strategies defer an offline buyer unless offline_execute, looking when they run`() {
        TestServer().use { server ->
            val plugin = server.plugin
            var completed = 0
            // Command 7's buyer is offline and lacks offline_execute, so it is deferred; command 8
            // has the flag and runs at once.
            ImmediateExecutionStrategy(plugin, plugin.commandManager).execute(command(7, "Longe", false)) { completed++ }
            ImmediateExecutionStrategy(plugin, plugin.commandManager).execute(command(8, "Longe", true)) { completed++ }
            await("[run] cmd 8")
            server.run("join Perto")
            // Perto is online when the delay starts but leaves before it ends, so command 9 is
            // deferred. The strategy checks the buyer when it runs, not when it is scheduled.
            DelayedExecutionStrategy(plugin, "1s", plugin.commandManager).execute(command(9, "Perto", false)) { completed++ }
            server.run("quit Perto")
            Thread.sleep(1300)
            assertEquals(0, count("[run] cmd 9"))
            // At this point only command 8 has completed.
            assertEquals(1, completed)

            server.run("join Longe")
            plugin.commandManager.executePendingCommands(Bukkit.getPlayerExact("Longe"), runNow) { completed++ }
            server.run("join Perto")
            plugin.commandManager.executePendingCommands(Bukkit.getPlayerExact("Perto"), runNow) { completed++ }
            // Each join drains the deferred commands 7 and 9 through executePendingCommands, which
            // brings completions to three; with runNow, cmd 7 never prints.
            assertEquals(3, completed)
            assertEquals(0, count("[run] cmd 7"))
        }
    }
}
