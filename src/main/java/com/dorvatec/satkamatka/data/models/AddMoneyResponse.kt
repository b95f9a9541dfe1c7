package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

/**
 * AddMoneyResponse.kt
 * Model class for add money responses
 */
data class AddMoneyResponse(
    @SerializedName("requestId")
    val requestId: String,
    val amount: Double,
    val status: String
)
