package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

/**
 * Bet.kt
 * Model class for Bet
 */
data class Bet(
    @SerializedName("id") val id: String,
    val user: String,
    val game: Game,
    @SerializedName("betType") val betType: String,
    @SerializedName("selectedNumbers") val selectedNumbers: Map<String, Any>?,
    val amount: Double,
    @SerializedName("potentialWinning") val potentialWinning: Double,
    val status: String,
    @SerializedName("winningAmount") val winningAmount: Double?,
    @SerializedName("payout_rate") val payoutRate: Double?,
    @SerializedName("placedAt") val createdAt: String,
    @SerializedName("updatedAt") val updatedAt: String?
)
