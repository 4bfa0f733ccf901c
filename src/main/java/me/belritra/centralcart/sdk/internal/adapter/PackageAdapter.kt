package me.belritra.centralcart.sdk.internal.adapter

import me.belritra.centralcart.sdk.internal.dto.DiscordActionDTO
import me.belritra.centralcart.sdk.internal.dto.LicenseKeyDTO
import me.belritra.centralcart.sdk.internal.dto.PackageCommandDTO
import me.belritra.centralcart.sdk.internal.dto.PackageContentDTO
import me.belritra.centralcart.sdk.internal.dto.PackageDTO
import me.belritra.centralcart.sdk.internal.dto.PackageVariableDTO
import me.belritra.centralcart.sdk.model.DiscordAction
import me.belritra.centralcart.sdk.model.LicenseKey
import me.belritra.centralcart.sdk.model.Package
import me.belritra.centralcart.sdk.model.PackageCommand
import me.belritra.centralcart.sdk.model.PackageContent
import me.belritra.centralcart.sdk.model.PackageVariable

internal object PackageAdapter {
    /**
     * Null nested lists become empty lists, so the resulting Package never holds a null
     * collection. For example, commands = null gives commands = emptyList(), and an empty list
     * maps to an empty list. The recursion on variations goes as deep as variations nest in the
     * DTO.
     */
    fun toDomain(dto: PackageDTO): Package = Package(
        id = dto.id, categoryId = dto.categoryId, storeId = dto.storeId, position = dto.position,
        enabled = dto.enabled, name = dto.name, type = dto.type, price = dto.price, expiryDays = dto.expiryDays,
        inventoryAmount = dto.inventoryAmount, description = dto.description, slug = dto.slug, image = dto.image,
        icon = dto.icon, createdAt = dto.createdAt, updatedAt = dto.updatedAt, perUserLimit = dto.perUserLimit,
        parentId = dto.parentId, isVariationParent = dto.isVariationParent,
        commands = dto.commands?.map { toCommandDomain(it) } ?: emptyList(),
        discordActions = dto.discordActions?.map { toDiscordActionDomain(it) } ?: emptyList(),
        licenseKeys = dto.licenseKeys?.map { toLicenseKeyDomain(it) } ?: emptyList(),
        variables = dto.variables?.map { toVariableDomain(it) } ?: emptyList(),
        content = dto.content?.let { toContentDomain(it) },
        variations = dto.variations?.map { toDomain(it) } ?: emptyList(),
        priceDisplay = dto.priceDisplay,
    )

    /**
     * Copies every command field unchanged, including schedule and the offline and execute-once
     * flags; no value is checked or converted.
     */
    private fun toCommandDomain(dto: PackageCommandDTO): PackageCommand = PackageCommand(
        id = dto.id, type = dto.type, command = dto.command, gameServerId = dto.gameServerId,
        offlineExecute = dto.offlineExecute, schedule = dto.schedule, executeOnce = dto.executeOnce,
        internalId = dto.internalId, createdAt = dto.createdAt, updatedAt = dto.updatedAt,
    )

    private fun toDiscordActionDomain(dto: DiscordActionDTO): DiscordAction = DiscordAction(
        id = dto.id, type = dto.type, action = dto.action, roleId = dto.roleId, channelId = dto.channelId,
        message = dto.message, internalId = dto.internalId, createdAt = dto.createdAt, updatedAt = dto.updatedAt,
    )

    private fun toLicenseKeyDomain(dto: LicenseKeyDTO): LicenseKey = LicenseKey(
        id = dto.id, value = dto.value, used = dto.used, createdAt = dto.createdAt, updatedAt = dto.updatedAt,
    )

    private fun toVariableDomain(dto: PackageVariableDTO): PackageVariable = PackageVariable(
        id = dto.id, name = dto.name, type = dto.type, required = dto.required, createdAt = dto.createdAt,
        updatedAt = dto.updatedAt,
    )

    private fun toContentDomain(dto: PackageContentDTO): PackageContent = PackageContent(
        id = dto.id, packageId = dto.packageId, storeId = dto.storeId,
        title = dto.title, description = dto.description, createdAt = dto.createdAt, updatedAt = dto.updatedAt,
    )
}
