/*
 * Maps a user-spent DTO to the domain UserSpent by copying its net and gross received totals
 * unchanged.
 */
package me.belritra.centralcart.sdk.internal.adapter

import me.belritra.centralcart.sdk.internal.dto.UserSpentDTO
import me.belritra.centralcart.sdk.model.UserSpent

internal object UserSpentAdapter {
    fun toDomain(dto: UserSpentDTO): UserSpent = UserSpent(
        totalNetReceived = dto.totalNetReceived,
        totalGrossReceived = dto.totalGrossReceived,
    )
}
