/*
 * Records one customer's spent amount as text, purchase count and identifier.
 */
package me.belritra.centralcart.sdk.model

data class TopCustomer(
    val username: String,
    val spent: String,
    val purchases: Int,
    val identifier: String
)
