package com.dorvatec.satkamatka.data.models

/**
 * Custom exception for withdraw-specific errors with additional data.
 */
class WithdrawException(
    message: String,
    val errorData: Any? = null
) : Exception(message)
