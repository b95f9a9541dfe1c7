/*
 * Renders the list entry at the given index as a winning record card.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dorvatec.satkamatka.data.models.WinningRecord

class WinningRecordItemContent(
    private val items: List<Any?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Any index outside items, or an item that is not a WinningRecord, throws here during
        // composition.
        val record = items[index] as WinningRecord
        WinningRecordCard(winningRecord = record)
    }
}
