/*
 * Three private helpers, identical line for line: each launches a coroutine in the receiver scope
 * that waits 500 ms, then sets isNavigating back to false.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private fun CoroutineScope.launchNavigateDelayCoroutine2(
    isNavigating: MutableState<Boolean>
) {
    launch {
        // If the scope is cancelled during the wait, isNavigating is left unchanged.
        delay(500)
        isNavigating.value = false
    }
}

private fun CoroutineScope.launchNavigateDelayCoroutine3(
    isNavigating: MutableState<Boolean>
) {
    launch {
        delay(500)
        isNavigating.value = false
    }
}

private fun CoroutineScope.launchNavigateDelayCoroutine4(
    isNavigating: MutableState<Boolean>
) {
    launch {
        delay(500)
        isNavigating.value = false
    }
}
