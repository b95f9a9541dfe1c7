/*
 * Asks the view model to reload the winning history. It then waits one second and only then clears
 * the shared refreshing flag.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.runtime.MutableState
import com.dorvatec.satkamatka.ui.viewmodels.WinningHistoryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class RefreshWinningHistory(
    private val viewModel: WinningHistoryViewModel,
    private val isRefreshing: MutableState<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.loadWinningHistory()
        // Keeps the refreshing state set for one more second after the load call returns, so the
        // indicator is not cleared at once.
        delay(1000)
        isRefreshing.value = false
    }
}
