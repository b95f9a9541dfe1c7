/*
 * Holds one declared result: game, market, optional winning numbers, total winnings and an
 * auto-declared flag.
 */
package com.dorvatec.satkamatka.data.api

data class ResultDeclaration(
    val gameId: String,
    val marketName: String,
    val openPanna: String?,
    val closePanna: String?,
    val openAnk: String?,
    val closeAnk: String?,
    val jodi: String?,
    val totalWinnings: Double,
    val autoDeclared: Boolean
)
