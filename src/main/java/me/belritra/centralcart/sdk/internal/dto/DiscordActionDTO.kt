/*
 * Describes one Discord action record decoded by Gson, with snake_case JSON keys mapped to
 * camelCase properties.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

/**
 * Role, channel and message are nullable, so an action can leave any of them out. Timestamps stay
 * raw strings.
 */
data class DiscordActionDTO(
    @SerializedName("id")
    val id: Int,

    @SerializedName("type")
    val type: String,

    @SerializedName("action")
    val action: String,

    @SerializedName("role_id")
    val roleId: String?,

    @SerializedName("channel_id")
    val channelId: String?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("internal_id")
    val internalId: Int,

    @SerializedName("created_at")
    val createdAt: String,

    @SerializedName("updated_at")
    val updatedAt: String
)
