package me.belritra.centralcart.sdk.internal.adapter

import me.belritra.centralcart.sdk.internal.dto.OrderVariableDTO
import me.belritra.centralcart.sdk.internal.dto.QueuedCommandDTO
import me.belritra.centralcart.sdk.internal.dto.QueuedCommandOrderDTO
import me.belritra.centralcart.sdk.model.Order
import me.belritra.centralcart.sdk.model.OrderVariable
import me.belritra.centralcart.sdk.model.QueuedCommand

internal object QueuedCommandAdapter {
    fun toDomain(dto: QueuedCommandDTO): QueuedCommand = QueuedCommand(
        id = dto.id, storeId = dto.storeId, command = dto.command,
        offlineExecute = dto.offlineExecute, executeAt = dto.executeAt,
        order = toOrderDomain(dto.order),
    )

    /**
     * Unlike PackageAdapter, the variables list is mapped with no null fallback, so the DTO's list
     * must be non-nullable; an empty list yields an empty list.
     */
    private fun toOrderDomain(dto: QueuedCommandOrderDTO): Order = Order(
        clientIdentifier = dto.clientIdentifier, clientEmail = dto.clientEmail,
        clientName = dto.clientName, clientDiscord = dto.clientDiscord,
        internalId = dto.internalId, variables = dto.variables.map { toVariableDomain(it) },
    )

    private fun toVariableDomain(dto: OrderVariableDTO): OrderVariable = OrderVariable(
        name = dto.name, value = dto.value,
    )
}
