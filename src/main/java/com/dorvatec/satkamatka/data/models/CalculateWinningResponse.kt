/*
 * Holds a winnings calculation result whose fields Gson maps by the given JSON keys.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

/**
 * selectedNumbers is Map<String, Any>, so Gson reads any JSON number in it as Double.
 */
data class CalculateWinningResponse(
    @SerializedName("potentialWinning") val potentialWinning: Double,
    @SerializedName("payoutRate") val payoutRate: Int,
    @SerializedName("betType") val betType: String,
    @SerializedName("selectedNumbers") val selectedNumbers: Map<String, Any>
)
