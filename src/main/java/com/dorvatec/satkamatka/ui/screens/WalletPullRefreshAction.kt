/*
 * Runs one pull-to-refresh pass: it reloads the balance, wallet info and pending status, reloads
 * the history only when tab 2 is open, and then clears the shared refreshing flag.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.runtime.MutableState
import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import com.dorvatec.satkamatka.ui.viewmodels.WalletViewModel
import kotlinx.coroutines.delay

internal class WalletPullRefreshAction(
    private val authViewModel: AuthViewModel,
    private val walletViewModel: WalletViewModel,
    private val selectedTab: MutableState<Int>,
    private val isRefreshing: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        authViewModel.refreshBalance()
        walletViewModel.loadWalletInfo()
        walletViewModel.loadPendingStatus()
        if (selectedTab.value == 2) {
            walletViewModel.loadTransactionHistory()
        }
        // The one-second pause keeps the refresh indicator on screen for a moment before the flag
        // is cleared.
        delay(1000L)
        isRefreshing.value = false
    }
}
