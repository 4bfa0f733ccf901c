/*
 * Runs each plug-in feature end to end. TestServer enables the plug-in, TestStore.order places
 * purchases, and each test sends lines through server.run and waits for the printed result with
 * await. Checks that something did not happen sleep briefly and then count lines, since there is
 * nothing to await. FeatureCache is process-wide, so tests that read it invalidate it before
 * starting a server.
 */
package me.belritra.centralcart.platform.spigot

import java.io.File
import me.belritra.centralcart.TestServer
import me.belritra.centralcart.TestStore
import me.belritra.centralcart.await
import me.belritra.centralcart.count
import me.belritra.centralcart.platform.spigot.feature.FeatureCache
import me.belritra.centralcart.platform.spigot.hook.impl.ystore.YTopsHook
import me.belritra.centralcart.sdk.model.TopCustomer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * Each job of the plug-in, run in the server stand-in against the store stand-in.
 */
class PluginJobsTest {

    private val token = TestStore.TOKEN

    @Test
    fun `starts unlinked, writes config yml and prints the banner, usage and status`() {
        // No token is passed, so no config.yml is written beforehand; the file checked here is the
        // one the plug-in writes itself.
        TestServer().use { server ->
            assertTrue(File(server.dataFolder, "config.yml").readText().contains("top_donors_message"))
            assertTrue(await("Versão: §f1.0.0 §8(p96K65)").contains("Spigot/Paper  §7Estado: §fprod"))
            await("Loja: §a§cnão vinculada")
            server.run("/centralcart")
            await("§6CentralCart §7v1.0.0")
            await("§7/centralcart bind <token>")
            server.run("/centralcart status")
            await("§fStatus: §cDesconectado")
        }
    }

    @Test
    fun `bind saves the token and links the store, refusing bad tokens and players`() {
        TestServer().use { server ->
            server.run("as Steve /centralcart bind $token")
            await("[Steve] §cVocê não tem permissão")
            server.run("/centralcart bind")
            await("§cUso: /centralcart bind <token>")
            server.run("/centralcart bind errado")
            await("Token inválido ou falha na conexão.")
            server.run("/centralcart bind $token")
            await("§aVinculado com sucesso à loja: Loja Exemplo")
            assertTrue(File(server.dataFolder, "config.yml").readText().contains("token: $token"))
        }
    }

    @Test
    fun `status shows the linked store`() {
        TestServer(token).use { server ->
            await("Loja: §aLoja Exemplo")
            server.run("/centralcart info")
            await("§fURL: §7https://loja.exemplo")
            await("§fPlano: §eProfissional")
            await("§fVencimento: §c15/01/2027 23:59")
        }
    }

    @Test
    fun `history lists the commands queued at the store`() {
        TestServer(token).use { server ->
            val order = TestStore.order("Historico 3 give Historico stone 1")
            server.run("/centralcart history")
            // The order's first command has id order + 1, so the history line is matched by that
            // id.
            await("§7#${order + 1} - give Historico stone 1")
        }
    }

    @Test
    fun `reload rereads config yml and clears the caches`() {
        TestServer(token).use { server ->
            FeatureCache.topDonors.set(listOf(TopCustomer("Antigo", "R$ 1.00", 1, "Antigo")), java.time.Duration.ofHours(1))
            val config = File(server.dataFolder, "config.yml")
            // The file is edited on disk after start; the disabled command proves that reload read
            // it again.
            config.writeText(config.readText().replace("top_donors_enabled: true", "top_donors_enabled: false"))
            server.run("/centralcart reload")
            await("§aConfiguração recarregada.")
            assertEquals(null, FeatureCache.topDonors.get())
            server.run("/top-doadores")
            await("§cEste comando está desativado.")
        }
    }

    @Test
    fun `tab completes the first argument`() {
        TestServer().use { server ->
            server.run("tab /centralcart ")
            // An empty argument lists every subcommand, and a typed prefix narrows the list to
            // matching names.
            await("[tab] [app, bind, history, reload]")
            server.run("tab /centralcart h")
            await("[tab] [history]")
        }
    }

    @Test
    fun `top-doadores shows this month's top buyers and caches them`() {
        FeatureCache.topDonors.invalidate()
        TestServer(token).use { server ->
            TestStore.order("Doador 90000 say obrigado")
            server.run("/top-doadores")
            await("§fDoador §7- §aR$ 90000.00")
            TestStore.order("Tardio 95000 say obrigado")
            server.run("/top-doadores")
            Thread.sleep(300)
            assertEquals(0, count("Tardio §7-"))
        }
    }

    @Test
    fun `meta shows the monthly goal and caches it`() {
        FeatureCache.monthlyGoal.invalidate()
        TestServer(token).use { server ->
            server.run("/meta")
            assertTrue(await("§fArrecadado: §aR$ ").contains("§fde §aR$ 1000.0"))
            await("[console] §a")
            // The request count after the first /meta is the baseline. The second /meta prints the
            // message again, giving two headers, without another GET, so the goal came from the
            // cache.
            val requests = count("GET /v1/app/widget/monthly_goal")
            server.run("/meta")
            Thread.sleep(300)
            assertEquals(2, count("[console] §6§lMeta mensal"))
            assertEquals(requests, count("GET /v1/app/widget/monthly_goal"))
        }
        // The pair replaces text in config.yml to switch monthly_goal off before the plug-in
        // starts.
        TestServer(token, "monthly_goal:\n  enabled: true" to "monthly_goal:\n  enabled: false").use { server ->
            server.run("/meta")
            await("§cEste comando está desativado.")
        }
    }

    @Test
    fun `the monthly goal is broadcast every monthly_goal time seconds`() {
        // A time of 1 makes the broadcast due within a second, well inside await's ten seconds,
        // instead of the shipped 300.
        TestServer(token, "  time: 300" to "  time: 1").use {
            await("[broadcast] §6§lMeta mensal")
            await("[broadcast] §fArrecadado: §aR$ ")
        }
    }

    @Test
    fun `a pushed command runs at once for an online buyer, once per id, and is reported done`() {
        TestServer(token).use { server ->
            server.run("join Online")
            // One order holds two commands separated by ";". Because Online has already joined,
            // both run as soon as they are pushed.
            val order = TestStore.order("Online 10 give Online diamond 1; say valeu Online")
            await("[run] give Online diamond 1")
            await("[run] say valeu Online")
            // The wait lets the done reports reach the store. Then there must be one activation
            // event for the order, an empty queue for the player, and a single PATCH for the first
            // command.
            Thread.sleep(500)
            assertEquals(1, count("[event] OrderActivateEvent"))
            assertTrue(TestStore.client.queue().getPlayer("Online").get().isEmpty())
            assertTrue(count("PATCH /v1/app/command/${order + 1}") == 1)
        }
    }

    @Test
    fun `an offline buyer's command waits for the join unless offline_execute`() {
        TestServer(token).use { server ->
            TestStore.order("Ausente 10 offline say para Ausente")
            await("[run] say para Ausente")
            TestStore.order("Ausente 10 give Ausente apple 1")
            Thread.sleep(500)
            assertEquals(0, count("[run] give Ausente apple 1"))
            server.run("join Ausente")
            await("[run] give Ausente apple 1")
            Thread.sleep(500)
            assertEquals(1, count("[run] give Ausente apple 1"))
        }
    }

    @Test
    fun `execution_delay waits before running, once even when the buyer rejoins meanwhile`() {
        // Two edits: execution_delay is switched on and its '5s' is shortened to '1s'.
        TestServer(token, "execution_delay:\n  enabled: false" to "execution_delay:\n  enabled: true", "'5s'" to "'1s'").use { server ->
            server.run("join Paciente")
            val start = System.currentTimeMillis()
            TestStore.order("Paciente 10 say oi Paciente")
            await("EXECUTE_COMMAND")
            Thread.sleep(200)
            // Quitting and rejoining during the delay must not schedule a second run; the later
            // sleep past the delay confirms there is only one.
            server.run("quit Paciente")
            server.run("join Paciente")
            await("[run] say oi Paciente")
            assertTrue(System.currentTimeMillis() - start >= 1000)
            Thread.sleep(1500)
            assertEquals(1, count("[run] say oi Paciente"))
        }
    }

    @Test
    fun `on join the player's commands queued at the store run and are reported done`() {
        // The order is placed before the server starts, so its command can reach the plug-in only
        // through the fetch made on join.
        TestStore.order("Chegou 10 give Chegou bread 1")
        TestServer(token).use { server ->
            server.run("join Chegou")
            await("[run] give Chegou bread 1")
            await("[event] OrderActivateEvent")
            Thread.sleep(300)
            assertTrue(TestStore.client.queue().getPlayer("Chegou").get().isEmpty())
        }
    }

    @Test
    fun `placeholders answer teste and the month's top buyers`() {
        FeatureCache.topDonors.invalidate()
        TestServer(token).use { server ->
            TestStore.order("Maior 500000 say obrigado")
            server.run("papi Steve %centralcart_teste%")
            await("[papi] Ok")
            val end = System.currentTimeMillis() + 5000
            // The top-donor placeholders are retried for up to five seconds, because the month's
            // buyers may not be loaded when first asked.
            while (count("[papi] Maior R$ 500000.00") == 0 && System.currentTimeMillis() < end) {
                server.run("papi Steve %centralcart_top_donor_monthly_name_1% %centralcart_top_donor_monthly_value_1%")
                Thread.sleep(200)
            }
            await("[papi] Maior R$ 500000.00")
            // A rank beyond the list and an unknown field give the fallback answers N/A and
            // §cErro.
            server.run("papi Steve %centralcart_top_donor_monthly_name_99% %centralcart_top_donor_monthly_idade_1%")
            await("[papi] N/A §cErro")
        }
    }

    @Test
    fun `the yTops hook sets up the leaderboard and pushes the top buyers`() {
        TestServer().use {
            await("[yTops] setup CentralCart")
            await("[yTops] update CentralCart")
        }
        val donors = listOf(TopCustomer("A", "R$ 25.50", 1, "A"), TopCustomer("B", "sem valor", 1, "B"))
        assertEquals(mapOf("A" to 25.5, "B" to 0.0), YTopsHook().toDonorMap(donors))
    }

    @Test
    fun `stop closes the store socket`() {
        // The server is created without use so the test can close it itself and then see the store
        // log the disconnect.
        val server = TestServer(token)
        await("[store] socket connected")
        server.close()
        await("[store] socket disconnected")
    }
}
