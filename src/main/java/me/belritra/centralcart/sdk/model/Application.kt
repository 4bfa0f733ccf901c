/*
 * Immutable record of one application; overdueDate, logo and primaryColor may be null.
 */
package me.belritra.centralcart.sdk.model

data class Application(
    val id: Int,
    val name: String,
    val plan: String,
    val overdueDate: String?,
    val url: String,
    val logo: String?,
    val primaryColor: String?,
)
