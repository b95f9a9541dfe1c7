/*
 * Nests bet, game and user parts; keys match property names exactly.
 */
package com.dorvatec.satkamatka.data.models

data class PlaceBetResponse(
    val bet: PlaceBetBetData,
    val game: PlaceBetGameData,
    val user: PlaceBetUserData
)
