/*
 * Exposes discount operations as command objects, each built from the module's HTTP adapter and
 * token plus the call's own arguments. Discounts are addressed by string IDs, while appliesTo
 * takes integer IDs.
 */
package me.belritra.centralcart.sdk.api

import me.belritra.centralcart.sdk.core.Command
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.command.CreateDiscount
import me.belritra.centralcart.sdk.internal.command.DeleteDiscount
import me.belritra.centralcart.sdk.internal.command.GetDiscounts
import me.belritra.centralcart.sdk.internal.command.UpdateDiscount
import me.belritra.centralcart.sdk.model.Discount

class DiscountModule(private val httpAdapter: HttpClientAdapter, private val token: String) {
    fun list(): Command<Array<Discount>> = GetDiscounts(httpAdapter, token)

    /**
     * coupon, appliesTo, type and value are required, while maxUses and expiresIn default to null;
     * type and expiresIn are passed on as plain strings with no check here.
     */
    fun create(
        coupon: String,
        appliesTo: Array<Int>,
        type: String,
        value: Double,
        maxUses: Int? = null,
        expiresIn: String? = null
    ): Command<Discount> = CreateDiscount(httpAdapter, token, coupon, appliesTo, type, value, maxUses, expiresIn)

    /**
     * Only discountId is required; every other field defaults to null and is handed to the command
     * as is.
     */
    fun update(
        discountId: String,
        coupon: String? = null,
        appliesTo: Array<Int>? = null,
        type: String? = null,
        value: Double? = null,
        maxUses: Int? = null,
        expiresIn: String? = null
    ): Command<Discount> = UpdateDiscount(httpAdapter, token, discountId, coupon, appliesTo, type, value, maxUses, expiresIn)

    /**
     * Yields a Boolean result, unlike create and update, which yield the Discount.
     */
    fun delete(discountId: String): Command<Boolean> = DeleteDiscount(httpAdapter, token, discountId)
}
