/*
 * Lazy-list item whose quick-amount card converts the chosen value to a string and stores it in
 * the shared amount state.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LazyItemScope.QuickAmountItem(amountState: MutableState<String>) { QuickAmountSelectionCard { setAddMoneyAmount(amountState, it.toString()) } }
