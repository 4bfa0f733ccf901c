/*
 * Gathers store-wide queries and order updates into one module, each returned as a command object
 * carrying the module's HTTP adapter and token. packages() and discounts() build the same
 * GetPackages and GetDiscounts commands as PackageModule.list and DiscountModule.list, so either
 * route yields the same command type.
 */
package me.belritra.centralcart.sdk.api

import me.belritra.centralcart.sdk.core.Command
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.command.GetDiscounts
import me.belritra.centralcart.sdk.internal.command.GetMonthlyGoal
import me.belritra.centralcart.sdk.internal.command.GetPackages
import me.belritra.centralcart.sdk.internal.command.GetTopCustomers
import me.belritra.centralcart.sdk.internal.command.GetUserSpent
import me.belritra.centralcart.sdk.internal.command.UpdateOrderStatus
import me.belritra.centralcart.sdk.model.Discount
import me.belritra.centralcart.sdk.model.MonthlyGoal
import me.belritra.centralcart.sdk.model.Package
import me.belritra.centralcart.sdk.model.TopCustomer
import me.belritra.centralcart.sdk.model.UserSpent

class StoreModule(private val httpAdapter: HttpClientAdapter, private val token: String) {
    fun packages(): Command<Array<Package>> = GetPackages(httpAdapter, token)

    fun discounts(): Command<Array<Discount>> = GetDiscounts(httpAdapter, token)

    fun monthlyGoal(): Command<MonthlyGoal> = GetMonthlyGoal(httpAdapter, token)

    /**
     * from and to are passed on as plain strings with no format check here.
     */
    fun topCustomers(from: String, to: String): Command<Array<TopCustomer>> = GetTopCustomers(httpAdapter, token, from, to)

    /**
     * Unlike QueueModule.update, this takes an order ID and a status with no message.
     */
    fun updateOrder(orderId: String, status: String): Command<Boolean> = UpdateOrderStatus(httpAdapter, token, orderId, status)

    /**
     * Both identifiers are optional and default to null, so the call can be built with either,
     * both or neither; the result type is a nullable UserSpent.
     */
    fun userSpent(clientIdentifier: String? = null, email: String? = null): Command<UserSpent?> = GetUserSpent(httpAdapter, token, clientIdentifier, email)
}
