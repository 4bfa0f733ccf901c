/*
 * Converts a MonthlyGoalDTO into a MonthlyGoal with values unchanged, except that the DTO's target
 * field fills the model's goal.
 */
package me.belritra.centralcart.sdk.internal.adapter

import me.belritra.centralcart.sdk.internal.dto.MonthlyGoalDTO
import me.belritra.centralcart.sdk.model.MonthlyGoal

internal object MonthlyGoalAdapter {
    public fun toDomain(dto: MonthlyGoalDTO): MonthlyGoal {
        return MonthlyGoal(
            current = dto.current,
            goal = dto.target,
            percentage = dto.percentage
        )
    }
}
