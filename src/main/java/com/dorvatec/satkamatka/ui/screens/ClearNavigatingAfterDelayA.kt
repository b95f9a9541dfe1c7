package com.dorvatec.satkamatka.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Clears the navigation guard after 500 ms. It suspends, so it must run inside a coroutine.
 */
internal suspend fun clearNavigatingAfterDelayA(isNavigating: MutableState<Boolean>) {
    delay(500)
    isNavigating.value = false
}
