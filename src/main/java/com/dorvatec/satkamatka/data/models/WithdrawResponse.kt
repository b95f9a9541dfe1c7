/*
 * Gson-mapped reply to a withdrawal request, carrying its request id, amount and a status string.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class WithdrawResponse(
    @SerializedName("requestId")
    val requestId: String,
    val amount: Double,
    val status: String
)
