/*
 * Game a bet was placed on: id, market name and an untyped time-status map.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class PlaceBetGameData(
    val id: String,
    @SerializedName("marketName") val marketName: String,
    @SerializedName("timeStatus") val timeStatus: Map<String, Any>
)
