/*
 * Immutable value carrying a bet's id, new status and winning amount.
 */
package com.dorvatec.satkamatka.data.api

data class BetUpdate(
    val betId: String,
    val status: String,
    val winningAmount: Double
)
