/*
 * Registration fields; with no SerializedName, JSON keys equal the property names.
 */
package com.dorvatec.satkamatka.data.models

data class RegisterRequest(
    val name: String,
    val mobile: String,
    val password: String
)
