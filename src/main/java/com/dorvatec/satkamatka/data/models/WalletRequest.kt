/*
 * Holds one wallet transaction parsed by Gson, with JSON "_id" mapped to id. paymentDetails and
 * adminNotes are nullable, so either may be absent.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

/**
 * createdAt and updatedAt stay as raw strings, and nothing here parses them as dates.
 */
data class WalletRequest(
    @SerializedName("_id") val id: String,
    val user: String,
    val type: String,
    val amount: Double,
    @SerializedName("paymentMethod") val paymentMethod: String,
    @SerializedName("paymentDetails") val paymentDetails: Map<String, Any>?,
    @SerializedName("adminNotes") val adminNotes: String?,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("updatedAt") val updatedAt: String
)
