/*
 * A pending payment request: id, amount, payment method and creation time, which is kept as a raw
 * string.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class PendingRequest(
    val id: String,
    val amount: Double,
    @SerializedName("paymentMethod") val paymentMethod: String,
    @SerializedName("createdAt") val createdAt: String
)
