/*
 * Maps a top-customer DTO to the domain TopCustomer, copying fields one to one except spentValue,
 * which becomes spent.
 */
package me.belritra.centralcart.sdk.internal.adapter

import me.belritra.centralcart.sdk.internal.dto.TopCustomerDTO
import me.belritra.centralcart.sdk.model.TopCustomer

internal object TopCustomerAdapter {
    fun toDomain(dto: TopCustomerDTO): TopCustomer = TopCustomer(
        username = dto.username,
        spent = dto.spentValue,
        purchases = dto.purchases,
        identifier = dto.identifier,
    )
}
