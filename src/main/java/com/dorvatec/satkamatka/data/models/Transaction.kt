/*
 * Holds one transaction record that Gson parses from JSON.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class Transaction(
    @SerializedName("_id") val id: String,
    val type: String,
    val amount: Double,
    val balance: Double,
    val description: String,
    @SerializedName("createdAt") val createdAt: String
)
