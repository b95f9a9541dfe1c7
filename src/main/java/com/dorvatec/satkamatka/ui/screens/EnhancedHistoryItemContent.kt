/*
 * Renders the transaction at a given position of the captured list as a card.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dorvatec.satkamatka.data.models.Transaction

internal class EnhancedHistoryItemContent(
    private val items: List<Transaction>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val transaction = items[index]
        EnhancedTransactionCard(transaction)
    }
}
