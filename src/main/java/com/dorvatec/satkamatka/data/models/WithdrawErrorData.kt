package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

/**
 * Error data included in withdraw error responses.
 */
data class WithdrawErrorData(
    @SerializedName("pendingRequestId")
    val pendingRequestId: String?,

    @SerializedName("pendingAmount")
    val pendingAmount: Double?,

    @SerializedName("pendingCreatedAt")
    val pendingCreatedAt: String?
)
