package me.belritra.centralcart.sdk.model

/**
 * A value the buyer filled in for the order; value stays the raw text given.
 */
data class OrderVariable(
    val name: String,
    val value: String
)
