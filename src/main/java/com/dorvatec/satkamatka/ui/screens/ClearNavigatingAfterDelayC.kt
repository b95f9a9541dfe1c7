package com.dorvatec.satkamatka.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Clears the navigation guard after 500 ms. It must be called from a coroutine.
 */
internal suspend fun clearNavigatingAfterDelayC(isNavigating: MutableState<Boolean>) {
    delay(500)
    isNavigating.value = false
}
