/*
 * Defines the four states of an active-games load, with an error message on failure.
 */
package com.dorvatec.satkamatka.ui.viewmodels

sealed class GameState {
    object Idle : GameState()
    object Loading : GameState()
    object Success : GameState()
    data class Error(val message: String) : GameState()
}
