/*
 * Authentication state for the UI to switch on: Loading, Authenticated, NotAuthenticated, or Error
 * carrying a message.
 */
package com.dorvatec.satkamatka.ui.viewmodels

sealed class AuthState {
    object Loading : AuthState()
    object Authenticated : AuthState()
    object NotAuthenticated : AuthState()
    data class Error(val message: String) : AuthState()
}
