package com.dorvatec.satkamatka.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Uses the same 500 ms wait as the card-tap reset.
 */
internal suspend fun clearNavigatingAfterDelay(isNavigating: MutableState<Boolean>) {
    delay(500L)
    isNavigating.value = false
}
