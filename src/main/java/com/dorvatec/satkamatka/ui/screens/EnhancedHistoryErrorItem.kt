/*
 * Shows the wallet's current error message, reading the state's value each time it is composed.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.dorvatec.satkamatka.ui.viewmodels.WalletState

internal class EnhancedHistoryErrorItem(
    private val walletState: State<WalletState>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Works only while the state is Error; any other value makes this cast throw.
        val error = walletState.value as WalletState.Error
        WalletErrorCard(error.message)
    }
}
