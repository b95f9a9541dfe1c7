/*
 * Lists the bet kinds, each pairing a display label with an integer payout rate.
 */
package com.dorvatec.satkamatka.data.models

/**
 * BetType.kt
 * Model class for Bet Type
 */
enum class BetType(val displayName: String, val payoutRate: Int) {
    /**
     * Entries are declared in ascending payout rate, from 9 up to 10000.
     */
    SINGLE_ANK("Single Ank", 9),
    JODI("Jodi", 90),
    SINGLE_PANNA("Single Panna", 140),
    DOUBLE_PANNA("Double Panna", 290),
    TRIPLE_PANNA("Triple Panna", 700),
    HALF_SANGAM("Half Sangam", 1400),
    FULL_SANGAM("Full Sangam", 10000)
}
