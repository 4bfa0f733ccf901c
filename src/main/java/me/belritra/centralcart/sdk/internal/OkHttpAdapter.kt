/*
 * Turns OkHttp's callback-based enqueue into a CompletableFuture. Each request is copied into a
 * builder, passed to decorate so headers can be added, and then sent asynchronously. The callback
 * completes the future on OkHttp's own thread.
 */
package me.belritra.centralcart.sdk.internal

import java.io.IOException
import java.util.concurrent.CompletableFuture
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Adaptador concreto usando OkHttp.
 *
 * @param client O cliente OkHttp que envia as requisições
 * @param decorate Chamado com cada requisição antes do envio (ex: para adicionar cabeçalhos)
 */
public class OkHttpAdapter(
    private val client: OkHttpClient = OkHttpClient(),
    private val decorate: (Request.Builder) -> Unit = {}
) : HttpClientAdapter {

    override fun sendAsync(request: Request): CompletableFuture<Response> {
        // newBuilder copies the request, so decorate changes only what is sent and never the
        // caller's Request.
        val builder = request.newBuilder()
        decorate(builder)

        // A transport failure fails the future; any HTTP status, including errors, completes it.
        val future = CompletableFuture<Response>()
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                future.completeExceptionally(e)
            }

            override fun onResponse(call: Call, response: Response) {
                future.complete(response)
            }
        })
        return future
    }
}
