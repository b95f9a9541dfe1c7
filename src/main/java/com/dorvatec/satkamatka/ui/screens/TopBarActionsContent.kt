/*
 * Supplies a refresh icon button for a top bar's actions row that asks the view model to reload
 * game results for one market.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.dorvatec.satkamatka.ui.viewmodels.GameViewModel

@Composable
internal fun RowScope.TopBarActionsContent(
    gameViewModel: GameViewModel,
    marketId: String
) {
    // The marketId is captured when this lambda is built during composition, so a new marketId
    // takes effect only after recomposition. Every tap issues its own load call.
    IconButton(
        onClick = { gameViewModel.loadGameResults(marketId) },
        content = { Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Refresh",
            tint = Color.White
        ) }
    )
}
