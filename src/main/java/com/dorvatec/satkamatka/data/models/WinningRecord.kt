/*
 * Gson-mapped record of one winning bet, holding the game, stake, payout and timestamps as
 * received, and turning the free-form selectedNumbers map into a one-line readable summary chosen
 * by betType.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class WinningRecord(
    @SerializedName("id")
    val id: String,
    @SerializedName("game")
    val game: WinningGame,
    @SerializedName("betType")
    val betType: String,
    @SerializedName("selectedNumbers")
    val selectedNumbers: Map<String, String>,
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("winningAmount")
    val winningAmount: Double,
    @SerializedName("payoutRate")
    val payoutRate: Double,
    @SerializedName("placedAt")
    val placedAt: String,
    @SerializedName("wonAt")
    val wonAt: String
) {
    /**
     * Chooses which keys of selectedNumbers to read from betType; a missing key becomes an empty
     * string instead of null, so the summary never fails, e.g. JODI with no "jodi" key yields
     * "Jodi: ".
     */
    fun getBetSummary(): String {
        // Matching is exact and case-sensitive; any other betType string gets the unknown label.
        return when (betType) {
            "SINGLE_ANK" -> {
                val type = selectedNumbers["ank_type"] ?: ""
                val value = selectedNumbers["ank_value"] ?: ""
                "$type Ank: $value"
            }
            "SINGLE_PANNA", "DOUBLE_PANNA", "TRIPLE_PANNA" -> {
                val type = selectedNumbers["panna_type"] ?: ""
                val value = selectedNumbers["panna_value"] ?: ""
                "$type Panna: $value"
            }
            "JODI" -> {
                val jodi = selectedNumbers["jodi"] ?: ""
                "Jodi: $jodi"
            }
            "HALF_SANGAM" -> {
                // Half sangam reads both ank and panna keys, e.g. Open, 5, Close, 123 gives "Open
                // Ank: 5, Close Panna: 123".
                val ankType = selectedNumbers["ank_type"] ?: ""
                val ankValue = selectedNumbers["ank_value"] ?: ""
                val pannaType = selectedNumbers["panna_type"] ?: ""
                val pannaValue = selectedNumbers["panna_value"] ?: ""
                "$ankType Ank: $ankValue, $pannaType Panna: $pannaValue"
            }
            "FULL_SANGAM" -> {
                val openPanna = selectedNumbers["open_panna"] ?: ""
                val closePanna = selectedNumbers["close_panna"] ?: ""
                "Open Panna: $openPanna, Close Panna: $closePanna"
            }
            else -> "Unknown Bet Type"
        }
    }
}
