package com.dorvatec.satkamatka.data.models

/**
 * BetListResponse.kt
 * Model class for paginated bet list response
 */
data class BetListResponse(
    val bets: List<Bet>,
    val pagination: Pagination
)
