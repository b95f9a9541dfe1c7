/*
 * Picks the wallet panel for a tab index: 0 shows add money, 1 withdraw and 2 history.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.dorvatec.satkamatka.ui.viewmodels.WalletViewModel

internal class WalletTabContent(
    private val navController: NavController,
    private val walletViewModel: WalletViewModel
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        tab: Int
    ) {
        // There is no else branch, so a tab such as 3 or -1 draws nothing.
        when (tab) {
            0 -> EnhancedAddMoneyTab(navController)
            // Only withdraw and history take walletViewModel; add money gets the navigation
            // controller alone.
            1 -> EnhancedWithdrawTab(navController, walletViewModel)
            2 -> EnhancedHistoryTab(walletViewModel)
        }
    }
}
