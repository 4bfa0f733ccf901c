/*
 * Describes one package command record read by Gson, binding snake_case keys such as
 * game_server_id and offline_execute to camelCase properties.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

/**
 * Only schedule is nullable, so it alone can take a JSON null; timestamps stay unparsed strings.
 */
internal data class PackageCommandDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: String,
    @SerializedName("command") val command: String,
    @SerializedName("game_server_id") val gameServerId: Int,
    @SerializedName("offline_execute") val offlineExecute: Boolean,
    @SerializedName("schedule") val schedule: String?,
    @SerializedName("execute_once") val executeOnce: Boolean,
    @SerializedName("internal_id") val internalId: Int,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String
)
