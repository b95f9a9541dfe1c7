/*
 * Gson-mapped snapshot of a game's betting window: whether betting is allowed and why, the time
 * remaining, and which bet types and parts are allowed or restricted.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class GameTiming(
    @SerializedName("timeStatus") val timeStatus: TimeStatusObject? = null,
    @SerializedName("bettingAllowed") val bettingAllowed: Boolean,
    @SerializedName("bettingReason") val bettingReason: String,
    @SerializedName("timeRemaining") val timeRemaining: Long,
    @SerializedName("allowedBetTypes") val allowedBetTypes: List<String> = emptyList(),
    @SerializedName("allowedParts") val allowedParts: List<String> = emptyList(),
    @SerializedName("restrictedBetTypes") val restrictedBetTypes: List<String> = emptyList(),
    @SerializedName("openResultDeclared") val openResultDeclared: Boolean = false,
    @SerializedName("bettingType") val bettingType: String = "UNKNOWN"
) {
    /**
     * Returns "UNKNOWN" when timeStatus is null or missing from the JSON, or when its status is
     * null, matching the bettingType default.
     */
    fun getTimeStatusString(): String {
        return timeStatus?.status ?: "UNKNOWN"
    }
}
