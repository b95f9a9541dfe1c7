package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

// Response classes for Place Bet API
data class PlaceBetUserData(
    val balance: Double,
    @SerializedName("dailyBetAmount") val dailyBetAmount: Double
)
