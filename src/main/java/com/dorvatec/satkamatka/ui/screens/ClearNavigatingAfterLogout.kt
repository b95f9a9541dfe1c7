package com.dorvatec.satkamatka.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Helper suspend function to clear navigating state after logout
internal suspend fun clearNavigatingAfterLogout(isNavigating: MutableState<Boolean>) {
    // Waits one second, twice the card-tap reset, before clearing.
    delay(1000L)
    isNavigating.value = false
}
