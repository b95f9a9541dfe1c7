/*
 * Clears the view model's game results when the Compose effect that returned this object leaves
 * composition.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.runtime.DisposableEffectResult

import com.dorvatec.satkamatka.ui.viewmodels.GameViewModel

internal class GameResultsDisposableEffect(private val gameViewModel: GameViewModel) : DisposableEffectResult {

    override fun dispose() {
        gameViewModel.clearGameResults()
    }
}
