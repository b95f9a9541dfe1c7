package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class Game(
    @SerializedName("id") val id: String,
    @SerializedName("marketId") val marketId: GameMarket? = null,
    @SerializedName("marketName") val marketName: String? = null,
    @SerializedName("gameDate") val gameDate: String,
    val status: String,
    @SerializedName("openTime") val openTime: String,
    @SerializedName("closeTime") val closeTime: String,
    @SerializedName("resultTime") val resultTime: String?,
    @SerializedName("winningNumbers") val winningNumbers: WinningNumbers?,
    @SerializedName("totalBets") val totalBets: Int,
    @SerializedName("totalAmount") val totalAmount: Double,
    @SerializedName("totalWinnings") val totalWinnings: Double,
    @SerializedName("createdBy") val createdBy: String,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("updatedAt") val updatedAt: String,
    val userBets: List<UserBet>? = null,
    val timing: GameTiming? = null, // Server-side timing info
    @SerializedName("timingStatus") val timingStatus: String? = null, // Server-provided timing status
    @SerializedName("bettingAllowed") val bettingAllowed: Boolean? = null, // Server-provided betting permission
    @SerializedName("bettingReason") val bettingReason: String? = null // Server-provided reason
) {
    // Helper method to check if betting is allowed (server-driven)
    fun isBettingAllowed(): Boolean {
        // Upcoming games always accept bets
        if (status == "UPCOMING") return true
        
        // Use server timing info if available
        if (timing != null) {
            // When timing is present its flag wins, even if the top-level bettingAllowed says
            // otherwise. UPCOMING games skip both checks.
            return timing.bettingAllowed
        }
        // Fallback to server-computed field
        return bettingAllowed ?: false
    }
    
    // Helper method to get betting reason (from server)
    fun getBettingReasonText(): String {
        // The timing reason wins over the top-level one. "Unknown" is returned only when both are
        // null.
        return timing?.bettingReason ?: bettingReason ?: "Unknown"
    }
    
    // Betting availability methods for partial results
    fun isOpenTypeBettingAllowed(): Boolean {
        // A missing timing or allowedParts means allowed, but an empty allowedParts list means no
        // part is allowed.
        return timing?.allowedParts?.contains("OPEN") ?: true
    }
    
    fun isCloseTypeBettingAllowed(): Boolean {
        return timing?.allowedParts?.contains("CLOSE") ?: true
    }
    
    fun getPreferredBettingPart(): String {
        // If open result is declared, prefer CLOSE betting
        if (winningNumbers?.isPartialResult == true) {
            // A partial result forces CLOSE, even when allowedParts doesn't list it.
            return "CLOSE"
        }
        
        // Check if only one type is allowed
        if (timing?.allowedParts?.size == 1) {
            // A single allowed part is returned as given, so it may be neither "OPEN" nor "CLOSE".
            return timing.allowedParts.first()
        }
        
        // Default to OPEN if both are allowed
        return "OPEN"
    }
    
    // Check whether a bet type is allowed for this game
    fun isBetTypeAllowed(betType: String): Boolean {
        val restrictedTypes = timing?.restrictedBetTypes ?: emptyList()
        val allowedTypes = timing?.allowedBetTypes ?: emptyList()
        
        // Check restrictions first
        if (restrictedTypes.contains(betType)) {
            // A restriction wins even if the same type is also in allowedBetTypes.
            return false
        }
        
        // If allowed types are specified, check inclusion
        if (allowedTypes.isNotEmpty()) {
            // An empty allowed list means every unrestricted type passes, not none.
            return allowedTypes.contains(betType)
        }
        
        // Default: allow if not restricted
        return true
    }
    
    // Get allowed bet types from server
    fun getAllowedBetTypes(): List<String> {
        return timing?.allowedBetTypes ?: emptyList()
    }
    
    // Get restricted bet types from server
    fun getRestrictedBetTypes(): List<String> {
        return timing?.restrictedBetTypes ?: emptyList()
    }
    
    // Check if partial result is available (open result declared)
    fun isOpenResultDeclared(): Boolean {
        return timing?.openResultDeclared ?: false
    }
    
    // Get betting type available for this game
    fun getBettingType(): String {
        return timing?.bettingType ?: "UNKNOWN"
    }
}
