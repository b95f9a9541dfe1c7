package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

/**
 * AddMoneyRequest.kt
 * Model class for add money requests
 */
data class AddMoneyRequest(
    val amount: Double,
    @SerializedName("paymentMethod")
    val paymentMethod: String,
    @SerializedName("transactionId")
    val transactionId: String? = null,
    val screenshot: String? = null
)
