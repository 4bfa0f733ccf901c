/*
 * TestStore starts StoreStandIn once per JVM and sets the URL system properties the SDK reads.
 * TestServer builds a plug-in data folder and enables the plug-in in ServerStandIn. await and
 * count inspect the lines gathered in Console.LINES. Every TestServer touches TestStore.store
 * first, so the properties exist before the plug-in creates its client.
 */
package me.belritra.centralcart

import java.io.File
import java.nio.file.Files
import me.belritra.centralcart.platform.spigot.CentralCartSpigot
import me.belritra.centralcart.sdk.core.ICentralCart
import me.belritra.centralcart.sdk.factory.CentralCartFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.jupiter.api.Assertions.fail
import standin.Console
import standin.ServerStandIn
import standin.StoreStandIn

/**
 * The store stand-in, started once on a free loopback port; the SDK is pointed at it before any
 * test reads CentralCartConfig.
 */
object TestStore {
    const val TOKEN = "token-de-exemplo"

    /**
     * Port 0 lets the system pick a free port, and because the properties are set inside apply
     * they exist as soon as TestStore is first used.
     */
    val store = StoreStandIn(File("../stubs/store.json").reader()).apply {
        start(0)
        System.setProperty("centralcart.api.url", apiUrl())
        System.setProperty("centralcart.socket.url", socketUrl())
    }

    val client: ICentralCart by lazy { CentralCartFactory.createSimple(TOKEN) }

    /** Places an order through the stand-in's own path: "NAME AMOUNT [offline] COMMAND; ...". */
    fun order(text: String): Int {
        // The order path sits beside /v1, so that suffix is dropped. The first "id" number in the
        // reply is returned as the order's id; tests derive command ids from it, such as order + 1
        // for the first command.
        val request = Request.Builder().url(store.apiUrl().removeSuffix("/v1") + "/stand-in/order")
            .header("Authorization", "Bearer $TOKEN").post(text.toRequestBody()).build()
        OkHttpClient().newCall(request).execute().use { response ->
            return Regex("\"id\":(\\d+)").find(response.body!!.string())!!.groupValues[1].toInt()
        }
    }
}

/**
 * The server stand-in with the plug-in enabled from target/classes, as it loads a jar. A token or
 * edits write config.yml first, from the shipped one.
 */
class TestServer(token: String = "", vararg edits: Pair<String, String>) : AutoCloseable {
    val dataFolder: File = Files.createTempDirectory("centralcart").resolve("plugins/CentralCart").toFile()
    private val server: ServerStandIn
    val plugin: CentralCartSpigot

    init {
        TestStore.store
        // Clearing the log before enabling means await sees only this server's lines.
        Console.LINES.clear()
        if (token.isNotEmpty() || edits.isNotEmpty()) {
            // The token fills the empty token line of the shipped config.yml. Each edit must find
            // its text, so a renamed key fails check with the missing text instead of silently
            // keeping the default.
            var text = File("../src/main/resources/config.yml").readText().replace("token: ''", "token: '$token'")
            edits.forEach { (from, to) ->
                check(from in text) { from }
                text = text.replace(from, to)
            }
            dataFolder.mkdirs()
            File(dataFolder, "config.yml").writeText(text)
        }
        server = ServerStandIn()
        plugin = server.enable(File("target/classes"), dataFolder) as CentralCartSpigot
        if (token.isNotEmpty()) {
            // The client takes the socket's connection some milliseconds after the store does.
            await("[store] socket connected")
            Thread.sleep(300)
        }
    }

    fun run(line: String) = server.handle(line)

    override fun close() {
        server.stop()
        // dataFolder is plugins/CentralCart inside the temporary directory, so going two parents
        // up deletes the whole temporary directory.
        dataFolder.parentFile.parentFile.deleteRecursively()
    }
}

/** The first printed line holding text, waiting up to timeoutMillis for it. */
fun await(text: String, timeoutMillis: Long = 10_000): String {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        Console.LINES.firstOrNull { text in it }?.let { return it }
        Thread.sleep(50)
    }
    fail<Unit>("no line with \"$text\" in:\n" + Console.LINES.joinToString("\n"))
    error("unreachable")
}

fun count(text: String): Int = Console.LINES.count { text in it }
