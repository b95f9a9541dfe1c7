/*
 * Describes one placed bet as read from JSON, keeping the placement time as a plain string rather
 * than a parsed date.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class PlaceBetBetData(
    val id: String,
    @SerializedName("betType") val betType: String,
    @SerializedName("selectedNumbers") val selectedNumbers: Map<String, Any>,
    val amount: Double,
    @SerializedName("potentialWinning") val potentialWinning: Double,
    val status: String,
    @SerializedName("placedAt") val placedAt: String
)
