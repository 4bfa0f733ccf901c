/*
 * Copies an ApplicationDTO into the Application domain model field by field, with each property
 * passed through under the same name and no conversion or defaulting.
 */
package me.belritra.centralcart.sdk.internal.adapter

import me.belritra.centralcart.sdk.internal.dto.ApplicationDTO
import me.belritra.centralcart.sdk.model.Application

public object ApplicationAdapter {
    public fun toDomain(dto: ApplicationDTO): Application {
        return Application(
            id = dto.id,
            name = dto.name,
            plan = dto.plan,
            overdueDate = dto.overdueDate,
            url = dto.url,
            logo = dto.logo,
            primaryColor = dto.primaryColor
        )
    }
}
