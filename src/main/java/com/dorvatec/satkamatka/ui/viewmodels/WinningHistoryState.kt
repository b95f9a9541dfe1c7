/*
 * Load states for winning history; Success holds no data, which is kept elsewhere.
 */
package com.dorvatec.satkamatka.ui.viewmodels

sealed class WinningHistoryState {
    object Idle : WinningHistoryState()
    object Loading : WinningHistoryState()
    object Success : WinningHistoryState()
    data class Error(val message: String) : WinningHistoryState()
}
