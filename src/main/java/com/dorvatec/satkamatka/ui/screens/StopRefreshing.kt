/*
 * Waits one second, then clears the shared refreshing flag.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun stopRefreshingAfterDelay(isRefreshing: MutableState<Boolean>) {
    // If cancelled here, the flag stays set.
    delay(1000)
    isRefreshing.value = false
}
