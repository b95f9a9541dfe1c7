/*
 * Body for placing a bet; JSON keys are snake_case through SerializedName, except amount, which
 * keeps its name.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class PlaceBetRequest(
    @SerializedName("game_id") val gameId: String,
    @SerializedName("bet_type") val betType: String,
    @SerializedName("selected_numbers") val selectedNumbers: Map<String, Any>,
    val amount: Double
)
