package com.dorvatec.satkamatka.data.models

/**
 * AuthResponse.kt
 * Model class for authentication responses
 */
data class AuthResponse(
    val token: String,
    val user: User
)
