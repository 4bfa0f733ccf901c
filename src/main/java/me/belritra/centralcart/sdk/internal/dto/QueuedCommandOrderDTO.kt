/*
 * Holds the order attached to a queued command, read from JSON together with its list of order
 * variables.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

/**
 * Email, name and Discord are nullable, while the client identifier and internal id are not.
 */
internal data class QueuedCommandOrderDTO(
    @SerializedName("client_identifier")
    val clientIdentifier: String,
    @SerializedName("client_email")
    val clientEmail: String?,
    @SerializedName("client_name")
    val clientName: String?,
    @SerializedName("client_discord")
    val clientDiscord: String?,
    @SerializedName("internal_id")
    val internalId: String,
    @SerializedName("variables")
    val variables: List<OrderVariableDTO>,
)
