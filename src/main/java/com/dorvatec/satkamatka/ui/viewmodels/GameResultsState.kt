/*
 * Defines the four states of a game-results load: idle, loading, success, or error with a message.
 */
package com.dorvatec.satkamatka.ui.viewmodels

sealed class GameResultsState {
    object Idle : GameResultsState()
    object Loading : GameResultsState()
    object Success : GameResultsState()
    data class Error(val message: String) : GameResultsState()
}
