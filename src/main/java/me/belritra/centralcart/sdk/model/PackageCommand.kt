/*
 * Immutable command record that Package lists in its commands field; schedule may be null.
 */
package me.belritra.centralcart.sdk.model

data class PackageCommand(
    val id: Int,
    val type: String,
    val command: String,
    val gameServerId: Int,
    val offlineExecute: Boolean,
    val schedule: String?,
    val executeOnce: Boolean,
    val internalId: Int,
    val createdAt: String,
    val updatedAt: String
)
