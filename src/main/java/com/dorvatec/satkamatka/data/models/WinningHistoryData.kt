package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

// Inner data structure for winning history
data class WinningHistoryData(
    @SerializedName("winnings") val winnings: List<WinningRecord>,
    @SerializedName("stats") val stats: WinningStats,
    @SerializedName("pagination") val pagination: WinningPagination
)
