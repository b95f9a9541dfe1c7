/*
 * Suspends until the view model's socket reconnect finishes, running it on the IO dispatcher
 * instead of the caller's thread.
 */
package com.dorvatec.satkamatka.ui.screens

import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Helper function to reconnect socket in background
internal suspend fun reconnectSocketInBackground(authViewModel: AuthViewModel) {
    withContext(Dispatchers.IO) {
        authViewModel.reconnectSocket()
    }
}
