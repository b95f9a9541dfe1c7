/*
 * Holds one market game entry read from JSON, and gameDate is its only nullable field.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class WinningGame(
    @SerializedName("id") val id: String,
    @SerializedName("marketName") val marketName: String,
    @SerializedName("gameDate") val gameDate: String?,
    @SerializedName("status") val status: String
)
