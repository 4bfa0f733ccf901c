/*
 * Carries a command update's status and response, plus a reason that may be null.
 */
package me.belritra.centralcart.sdk.internal.dto

import com.google.gson.annotations.SerializedName

data class CommandUpdateDTO(
    @SerializedName("status")
    val status: String,

    @SerializedName("response")
    val response: String,

    @SerializedName("reason")
    val reason: String?
)
