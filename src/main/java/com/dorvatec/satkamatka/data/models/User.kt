/*
 * Describes a user account parsed by Gson, with the underscored JSON keys mapped to Kotlin
 * property names.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("_id") val id: String,
    val name: String,
    val mobile: String,
    val role: String,
    @SerializedName("points_balance") val pointsBalance: Double,
    @SerializedName("isActive") val isActive: Boolean,
    @SerializedName("lastLogin") val lastLogin: String?,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("updatedAt") val updatedAt: String
)
