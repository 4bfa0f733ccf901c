/*
 * Holds one queued command read from JSON, with its order nested under the "order" key.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

/**
 * executeAt is kept as the raw JSON string and is not parsed here.
 */
internal data class QueuedCommandDTO(
    @SerializedName("id")
    val id: Int,
    @SerializedName("store_id")
    val storeId: Int,
    @SerializedName("command")
    val command: String,
    @SerializedName("offline_execute")
    val offlineExecute: Boolean,
    @SerializedName("execute_at")
    val executeAt: String,
    @SerializedName("order")
    val order: QueuedCommandOrderDTO,
)
