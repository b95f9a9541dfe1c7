/*
 * Shows the number-entry fields for the selected bet type as one lazy list item, and writes each
 * edited number map back into selectedNumbers.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.data.models.Game

@Composable
internal fun LazyItemScope.BetNumbersItem(
    selectedBetType: State<BetType?>,
    selectedNumbers: MutableState<Map<String, String>>,
    selectedGame: State<Game?>,
) {
    // Copying the value into a local lets the null check smart-cast it to BetType.
    val betType = selectedBetType.value
    // Nothing is drawn until a bet type is chosen.
    if (betType != null) {
        BetInputFields(
            betType = betType,
            existingNumbers = selectedNumbers.value,
            onNumbersChanged = { selectedNumbers.value = it },
            game = selectedGame.value
        )
    }
}
