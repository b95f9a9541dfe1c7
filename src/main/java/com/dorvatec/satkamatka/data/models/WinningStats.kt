/*
 * Gson-mapped totals over winning bets: the win count plus total, average and highest payout
 * amounts.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class WinningStats(
    @SerializedName("totalWins")
    val totalWins: Int,
    @SerializedName("totalPayout")
    val totalPayout: Double,
    @SerializedName("averagePayout")
    val averagePayout: Double,
    @SerializedName("highestPayout")
    val highestPayout: Double
)
