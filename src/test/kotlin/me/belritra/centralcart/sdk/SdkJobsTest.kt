/*
 * Runs every SDK call against the store through TestStore's shared client and checks the mapped
 * results. Each test makes its own categories, orders and buyer names, such as Loja6 or Fila7, so
 * results stay apart on the shared store. from and to bound the current month for the top-customer
 * calls. answering builds a client whose HttpClientAdapter records each request and answers it
 * with a fixed 200 body. That client tests URL building and the parsing of bodies of the wrong
 * shape.
 */
package me.belritra.centralcart.sdk

import java.time.LocalDate
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import me.belritra.centralcart.TestStore
import me.belritra.centralcart.await
import me.belritra.centralcart.sdk.api.CentralCartBuilder
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.factory.CentralCartFactory
import me.belritra.centralcart.sdk.factory.OkHttpDriverFactory
import me.belritra.centralcart.sdk.internal.CentralCartClient
import me.belritra.centralcart.sdk.model.Application
import me.belritra.centralcart.sdk.model.QueuedCommand
import me.belritra.centralcart.sdk.model.UserSpent
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.Console

/**
 * Each job of the SDK, called against the store stand-in.
 */
class SdkJobsTest {

    private val client = TestStore.client
    private val today = LocalDate.now()
    private val from = today.withDayOfMonth(1).toString()
    private val to = today.withDayOfMonth(today.lengthOfMonth()).toString()

    @Test
    fun `the builder and the factory build clients that reach the store with their headers`() {
        // A client built with a token and the web socket enabled reaches the store; without a
        // token, build throws IllegalStateException.
        val built = CentralCartBuilder.create().token(TestStore.TOKEN).httpClient(OkHttpClient()).enableWebSocket().build()
        assertEquals("Loja Exemplo", built.application().get().name)
        assertThrows(IllegalStateException::class.java) { CentralCartBuilder.create().build() }
        // Clearing the log first keeps earlier requests from matching.
        Console.LINES.clear()
        // The store logs each request with its User-Agent parts in parentheses. The first line
        // shows the factory's agent and extension being sent, and the second shows the shared
        // client's defaults.
        CentralCartFactory(OkHttpDriverFactory()).create(TestStore.TOKEN, "Teste/2.0", "ext").application().get()
        await("200 GET /v1/app/ (Teste/2.0, ext)")
        client.application().get()
        await("200 GET /v1/app/ (CentralCart SDK/1.0, plugin)")
    }

    @Test
    fun `application gives the store's details`() {
        assertEquals(
            Application(1, "Loja Exemplo", "Profissional", "2027-01-15T23:59:00-03:00", "https://loja.exemplo", null, "#2ecc71"),
            client.application().get()
        )
    }

    @Test
    fun `categories are created, updated and listed with subcategories and packages`() {
        val parent = client.categories().create("Roupas").get()
        // The child is created under the parent's id, and update passes only the name.
        val child = client.categories().create("Capas", parent.id).get()
        assertEquals("Chapéus", client.categories().update(child.id, name = "Chapéus").get()!!.name)
        val pack = client.packages().create("Capa VIP", child.id, 5.0, 30, "default").get()

        // includePackages fills each subcategory's packages, so the package made in the child
        // shows there; includeSubcategories = false leaves the parent's list empty.
        val listed = client.categories().list(includePackages = true).get().first { it.id == parent.id }
        assertEquals(listOf("Chapéus"), listed.subCategories.map { it.name })
        assertEquals(listOf(pack.id), listed.subCategories[0].packages.map { it.id })
        assertTrue(client.categories().list(includeSubcategories = false).get().first { it.id == parent.id }.subCategories.isEmpty())
    }

    @Test
    fun `packages are created, read, updated, listed and deleted`() {
        val category = client.categories().create("Kits").get()
        val pack = client.packages().create("Kit", category.id, 10.0, 0, "default").get()
        // packages().get takes the id as a string, and after delete the same get gives null.
        assertEquals(pack, client.packages().get(pack.id.toString()).get())
        assertEquals(12.5, client.packages().update(pack.id.toString(), price = 12.5).get().price)
        assertTrue(client.packages().list().get().any { it.id == pack.id && it.price == 12.5 })
        assertTrue(client.packages().delete(pack.id.toString()).get())
        assertNull(client.packages().get(pack.id.toString()).get())
    }

    @Test
    fun `discounts are created, updated, listed and deleted`() {
        // appliesTo goes in as an array and comes back as a list; update replaces it with [3].
        val discount = client.discounts().create("NATAL", arrayOf(1, 2), "percentage", 10.0).get()
        assertEquals(listOf(1, 2), discount.appliesTo)
        assertEquals(20.0, client.discounts().update(discount.id.toString(), value = 20.0, appliesTo = arrayOf(3)).get().value)
        assertTrue(client.discounts().list().get().any { it.id == discount.id && it.appliesTo == listOf(3) })
        assertTrue(client.discounts().delete(discount.id.toString()).get())
        // A second delete of the same id gives false rather than an error.
        assertFalse(client.discounts().delete(discount.id.toString()).get())
    }

    @Test
    fun `store gives packages, discounts, the goal, top customers, order updates and spending`() {
        // Loja6 spends 30. That must show among this month's top customers as the text R$ 30.00,
        // and in userSpent as 30.0 for both totals.
        val order = TestStore.order("Loja6 30 offline say loja")
        assertEquals(client.packages().list().get().map { it.id }, client.store().packages().get().map { it.id })
        assertEquals(client.discounts().list().get().map { it.id }, client.store().discounts().get().map { it.id })
        val goal = client.store().monthlyGoal().get()
        assertEquals(1000.0, goal.goal)
        // The percentage is current over the goal of 1000, times 100, which is current / 10; for
        // example, 250 raised gives 25.0.
        assertEquals(goal.current / 10, goal.percentage, 1e-9)
        assertTrue(client.store().topCustomers(from, to).get().any { it.username == "Loja6" && it.spent == "R$ 30.00" })
        assertTrue(client.store().updateOrder(order.toString(), "REFUNDED").get())
        // An unknown order id gives false.
        assertFalse(client.store().updateOrder("999999", "PAID").get())
        assertEquals(UserSpent(30.0, 30.0), client.store().userSpent("Loja6").get())
        val sent = mutableListOf<Request>()
        // The canned client never reaches the store; it records the request so the test can read
        // its query.
        CentralCartClient(TestStore.TOKEN, answering("""{"total_net_received":1,"total_gross_received":1}""", sent))
            .store().userSpent("a+b", "c+d@loja.exemplo").get()
        // Reading the decoded query parameters back as the same text checks that + and @ reach the
        // store unchanged in client_identifier and email.
        assertEquals(listOf("a+b", "c+d@loja.exemplo"), listOf("client_identifier", "email").map { sent[0].url.queryParameter(it) })
    }

    @Test
    fun `queue gives the commands not yet done, by player and by order, and updates them`() {
        // One offline order holds two commands, and both queue for Fila7 in that order.
        val order = TestStore.order("Fila7 20 offline give Fila7 gold 1; give Fila7 gold 2")
        val commands = client.queue().getPlayer("Fila7").get()
        assertEquals(listOf("give Fila7 gold 1", "give Fila7 gold 2"), commands.map { it.command })
        assertTrue(client.queue().getAll().get().map { it.id }.containsAll(commands.map { it.id }))
        assertEquals(listOf(order.toString()), client.queue().getPlayerOrders("Fila7").get().map { it.internalId })
        // Marking the first command DONE leaves only the second queued for the player.
        assertTrue(client.queue().update(commands[0].id.toString(), "DONE", "ok").get())
        assertEquals(listOf(commands[1].id), client.queue().getPlayer("Fila7").get().map { it.id })
    }

    @Test
    fun `the web socket hands pushed commands to the listener`() {
        val received = LinkedBlockingQueue<QueuedCommand>()
        val socketClient = CentralCartFactory.createSimple(TestStore.TOKEN)
        Console.LINES.clear()
        // Each command pushed over the socket is handed to the listener, here a blocking queue
        // read with a ten-second poll.
        socketClient.connectWebSocket { received.add(it) }
        await("[store] socket connected")
        // The pause lets the client finish connecting after the store logs the socket, as
        // TestServer also does.
        Thread.sleep(300)
        TestStore.order("Socket8 5 give Socket8 cake 1")
        val command = received.poll(10, TimeUnit.SECONDS)!!
        assertEquals("give Socket8 cake 1", command.command)
        assertEquals("Socket8", command.order.clientIdentifier)
        socketClient.disconnectWebSocket()
        await("[store] socket disconnected")
    }

    @Test
    fun `a refused request gives null, an empty array or false as each command says, and a create fails with the status`() {
        // The store refuses this token with 401, so every call below takes the refusal path; only
        // the creates fail their future.
        val refused = CentralCartFactory.createSimple("errado")
        assertNull(refused.application().get())
        assertEquals(0, refused.categories().list().get().size)
        assertRefused { refused.categories().create("X").get() }
        assertNull(refused.categories().update(1, name = "X").get())
        assertEquals(0, refused.packages().list().get().size)
        assertNull(refused.packages().get("1").get())
        assertRefused { refused.packages().create("X", 1, 1.0, 1, "default").get() }
        assertNull(refused.packages().update("1", name = "X").get())
        assertFalse(refused.packages().delete("1").get())
        assertEquals(0, refused.discounts().list().get().size)
        assertRefused { refused.discounts().create("X", arrayOf(1), "percentage", 1.0).get() }
        assertNull(refused.discounts().update("1", value = 1.0).get())
        assertFalse(refused.discounts().delete("1").get())
        assertNull(refused.store().monthlyGoal().get())
        assertEquals(0, refused.store().topCustomers(from, to).get().size)
        assertFalse(refused.store().updateOrder("1", "PAID").get())
        assertNull(refused.store().userSpent("X").get())
        assertEquals(0, refused.queue().getAll().get().size)
        assertEquals(0, refused.queue().getPlayer("X").get().size)
        assertEquals(0, refused.queue().getPlayerOrders("X").get().size)
        assertFalse(refused.queue().update("1", "DONE", "ok").get())
    }

    @Test
    fun `a body of the wrong shape fails the future where the command lets it`() {
        // Every request gets a JSON array where an object is expected. application turns the
        // mismatch into null, but the other calls let the parse failure fail the future.
        val array = CentralCartClient(TestStore.TOKEN, answering("[]"))
        assertNull(array.application().get())
        assertThrows(CompletionException::class.java) { array.store().monthlyGoal().get() }
        assertThrows(CompletionException::class.java) { array.store().topCustomers(from, to).get() }
        assertThrows(CompletionException::class.java) { array.packages().list().get() }
        assertThrows(CompletionException::class.java) { CentralCartClient(TestStore.TOKEN, answering("{}")).categories().list().get() }
    }

    private fun assertRefused(create: () -> Any) =
        assertTrue(assertThrows(CompletionException::class.java) { create() }.cause!!.message!!.startsWith("HTTP 401: "))

    private fun answering(body: String, sent: MutableList<Request> = mutableListOf()) = object : HttpClientAdapter {
        // sent.add returns true, which let discards. The response is an already completed 200 with
        // the fixed body, so sendAsync never touches the network.
        override fun sendAsync(request: Request): CompletableFuture<Response> = sent.add(request).let { CompletableFuture.completedFuture(
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK").body(body.toResponseBody()).build()
        ) }
    }
}
