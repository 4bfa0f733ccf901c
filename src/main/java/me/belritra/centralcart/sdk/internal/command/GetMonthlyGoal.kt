/*
 * Fetches the monthly-goal widget data and converts it into a MonthlyGoal via MonthlyGoalDTO and
 * MonthlyGoalAdapter. The future completes with null on a failed status or a missing body.
 */
package me.belritra.centralcart.sdk.internal.command

import com.google.gson.Gson
import com.google.gson.JsonParser
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.adapter.MonthlyGoalAdapter
import me.belritra.centralcart.sdk.internal.dto.MonthlyGoalDTO
import me.belritra.centralcart.sdk.model.MonthlyGoal
import okhttp3.Response
import java.util.concurrent.CompletableFuture

internal class GetMonthlyGoal(
    httpAdapter: HttpClientAdapter,
    token: String
) : BaseCommand<MonthlyGoal>(httpAdapter, token) {

    private val gson = Gson()

    override fun getAsync(): CompletableFuture<MonthlyGoal> {
        val request = requestBuilder("/app/widget/monthly_goal")
            .get()
            .build()

        return httpAdapter.sendAsync(request)
            .thenApply { handleResponse(it) }
    }

    private fun handleResponse(response: Response): MonthlyGoal? {
        if (!response.isSuccessful) {
            response.close()
            return null
        }

        val jsonString = response.body?.string() ?: run {
            response.close()
            return null
        }

        // The body is first parsed into a tree, which must be a JSON object; asJsonObject throws
        // IllegalStateException for an array or a primitive, and that fails the future.
        val jsonObject = JsonParser.parseString(jsonString).asJsonObject

        // Binds the already parsed tree, so the text is not parsed a second time.
        val dto = gson.fromJson(jsonObject, MonthlyGoalDTO::class.java)
        return MonthlyGoalAdapter.toDomain(dto!!)
    }
}
