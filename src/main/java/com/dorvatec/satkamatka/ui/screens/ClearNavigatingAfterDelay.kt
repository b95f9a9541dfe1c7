/*
 * Four identical suspend helpers. Each waits 500 ms and then sets the given navigating flag back
 * to false, so the guard against repeated navigation opens again.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun clearNavigatingAfterDelay(isNavigating: MutableState<Boolean>) {
    delay(500L)
    // If the coroutine is cancelled during the delay, this write never happens.
    isNavigating.value = false
}

internal suspend fun clearNavigatingAfterDelayA(isNavigating: MutableState<Boolean>) {
    delay(500)
    isNavigating.value = false
}

internal suspend fun clearNavigatingAfterDelayB(isNavigating: MutableState<Boolean>) {
    delay(500)
    isNavigating.value = false
}

internal suspend fun clearNavigatingAfterDelayC(isNavigating: MutableState<Boolean>) {
    delay(500)
    isNavigating.value = false
}
