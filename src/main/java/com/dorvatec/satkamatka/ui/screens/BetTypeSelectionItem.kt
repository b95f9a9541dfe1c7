/*
 * Puts the shared header content inside a full-width card tinted with the theme's primaryContainer
 * colour.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.dorvatec.satkamatka.data.models.Game

// Header card of the selected game shown as the first list item.
@Composable
internal fun LazyItemScope.BetTypeSelectionItem(selectedGame: State<Game?>) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
    ) {
        // The Card's content lambda supplies the ColumnScope this function needs. The State itself
        // is passed on, so its value is read inside the content.
        BetTypeSelectionCardContent(selectedGame)
    }
}
