/*
 * State of placing a bet: Idle, Loading, Success carrying no data, or Error with a message.
 */
package com.dorvatec.satkamatka.ui.viewmodels

sealed class BetState {
    object Idle : BetState()
    object Loading : BetState()
    object Success : BetState()
    data class Error(val message: String) : BetState()
}
