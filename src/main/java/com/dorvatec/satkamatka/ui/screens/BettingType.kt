/*
 * Bundles a bet type's display text with an integer backendRate and icon.
 */
package com.dorvatec.satkamatka.ui.screens

data class BettingType(
    val name: String,
    val description: String,
    val example: String,
    val payoutRate: String,
    val winAmount: String,
    val backendRate: Int,
    val icon: String
)
