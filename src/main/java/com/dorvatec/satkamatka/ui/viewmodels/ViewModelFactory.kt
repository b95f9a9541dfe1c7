/*
 * Builds the app's view models for ViewModelProvider, passing each one the Context the factory
 * holds. The branches are tried from top to bottom, and the first match wins.
 */
package com.dorvatec.satkamatka.ui.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
    private val context: Context
) : ViewModelProvider.Factory {
    
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A branch matches when the requested class is the listed class or a supertype of it. For
        // example, asking for ViewModel::class.java matches the first branch and returns an
        // AuthViewModel.
        return when {
            modelClass.isAssignableFrom(AuthViewModel::class.java) -> {
                AuthViewModel(context) as T
            }
            modelClass.isAssignableFrom(GameViewModel::class.java) -> {
                GameViewModel(context) as T
            }
            modelClass.isAssignableFrom(WalletViewModel::class.java) -> {
                WalletViewModel(context) as T
            }
            modelClass.isAssignableFrom(BetViewModel::class.java) -> {
                // A new AuthViewModel is built on every call, so its state is separate from any
                // AuthViewModel the provider hands out.
                val authViewModel = AuthViewModel(context)
                BetViewModel(context, authViewModel) as T
            }
            modelClass.isAssignableFrom(WinningHistoryViewModel::class.java) -> {
                WinningHistoryViewModel(context) as T
            }
            else -> {
                // Reached for any class that none of the five branches match.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
