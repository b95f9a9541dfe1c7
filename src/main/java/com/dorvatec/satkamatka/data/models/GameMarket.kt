/*
 * Holds one market record from JSON; the SerializedName annotations map the snake_case keys,
 * including _id, onto these properties for Gson.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

/**
 * Times, active days and timestamps are kept as raw strings, with no parsing.
 */
data class GameMarket(
    @SerializedName("_id")
    val id: String,
    val name: String,
    @SerializedName("open_time")
    val openTime: String,
    @SerializedName("close_time")
    val closeTime: String,
    @SerializedName("active_days")
    val activeDays: List<String>,
    @SerializedName("is_active")
    val isActive: Boolean,
    @SerializedName("created_by")
    val createdBy: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String
)
