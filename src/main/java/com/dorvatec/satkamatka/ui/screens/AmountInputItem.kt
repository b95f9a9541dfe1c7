/*
 * Renders the amount input card as a lazy-list item. It reads the shared amount state for display
 * and writes each edit back through setAddMoneyAmount.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dorvatec.satkamatka.data.models.WalletInfo

@Composable
internal fun LazyItemScope.AmountInputItem(walletInfo: WalletInfo?, amountState: MutableState<String>) { val amount = addMoneyAmount(amountState); EnhancedAmountInputCard(amount, { setAddMoneyAmount(amountState,it) }, walletInfo) }
