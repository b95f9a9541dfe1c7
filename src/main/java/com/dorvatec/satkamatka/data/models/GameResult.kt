package com.dorvatec.satkamatka.data.models

// Game Result API response
data class GameResult(
    val id: String,
    val gameDate: String,
    val marketName: String,
    val openTime: String,
    val closeTime: String,
    val resultTime: String?,
    val winningNumbers: WinningNumbers?,
    val totalBets: Int,
    val totalAmount: Double,
    val totalWinnings: Double
)
