/*
 * Renders the stats held in the given history data as one lazy-list entry.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dorvatec.satkamatka.data.models.WinningHistoryData

internal class WinningStatsItem(
    private val winningHistoryData: WinningHistoryData
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        WinningStatsCard(stats = winningHistoryData.stats)
    }
}
