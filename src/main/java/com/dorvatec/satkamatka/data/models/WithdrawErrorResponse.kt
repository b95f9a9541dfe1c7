package com.dorvatec.satkamatka.data.models

/**
 * Generic error response for withdraw operations.
 */
data class WithdrawErrorResponse(
    val success: Boolean,
    val message: String,
    val data: WithdrawErrorData?
)
