/*
 * Immutable order record; only the client email, name and discord fields may be null.
 */
package me.belritra.centralcart.sdk.model

data class Order(
    val clientIdentifier: String,
    val clientEmail: String?,
    val clientName: String?,
    val clientDiscord: String?,
    val internalId: String,
    val variables: List<OrderVariable>
)
