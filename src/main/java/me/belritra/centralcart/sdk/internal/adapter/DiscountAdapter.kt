/*
 * Maps a DiscountDTO onto the Discount domain model one field at a time, where each value,
 * including coupon type, usage counts and expiry, passes through unchanged under the same property
 * name.
 */
package me.belritra.centralcart.sdk.internal.adapter

import me.belritra.centralcart.sdk.internal.dto.DiscountDTO
import me.belritra.centralcart.sdk.model.Discount

internal object DiscountAdapter {
    public fun toDomain(dto: DiscountDTO): Discount {
        return Discount(
            id = dto.id,
            storeId = dto.storeId,
            coupon = dto.coupon,
            type = dto.type,
            value = dto.value,
            appliesTo = dto.appliesTo,
            uses = dto.uses,
            maxUses = dto.maxUses,
            expiresIn = dto.expiresIn,
            limitCriteria = dto.limitCriteria,
            createdAt = dto.createdAt,
            updatedAt = dto.updatedAt
        )
    }
}
