/*
 * Draws a full-width card in the theme's primary container colour and fills it with
 * ResultsCardContent. The results State is passed down unread, so its value is read only inside
 * the card's content.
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

import com.dorvatec.satkamatka.data.models.GameResultsData

@Composable
internal fun LazyItemScope.ItemCardContent(gameResults: State<GameResultsData?>) {
    // The LazyItemScope receiver limits callers to lazy list item content, though nothing from
    // that scope is used here.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer
        ),
        content = { ResultsCardContent(gameResults) }
    )
}
