/*
 * Holds one application record as Gson reads it from JSON, with snake_case keys bound to camelCase
 * properties.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

/**
 * The overdue date, logo and primary color are nullable, so these can be absent.
 */
data class ApplicationDTO(
    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("plan")
    val plan: String,

    @SerializedName("overdue_date")
    val overdueDate: String?,

    @SerializedName("url")
    val url: String,

    @SerializedName("logo")
    val logo: String?,

    @SerializedName("primary_color")
    val primaryColor: String?
)
