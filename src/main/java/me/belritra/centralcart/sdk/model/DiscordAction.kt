/*
 * Immutable Discord action record; roleId, channelId and message are nullable, the rest required.
 */
package me.belritra.centralcart.sdk.model

data class DiscordAction(
    val id: Int,
    val type: String,
    val action: String,
    val roleId: String?,
    val channelId: String?,
    val message: String?,
    val internalId: Int,
    val createdAt: String,
    val updatedAt: String,
)
