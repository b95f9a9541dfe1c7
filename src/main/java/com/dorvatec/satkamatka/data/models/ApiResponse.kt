package com.dorvatec.satkamatka.data.models

/**
 * ApiResponse.kt
 * Generic model class for API responses
 */
data class ApiResponse<T>(
    val success: Boolean,
    val message: String,
    val data: T
)
