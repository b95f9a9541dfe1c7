/*
 * Draws one row with a bold "Total Results" label on the left and the total count on the right,
 * both in the on-primary-container colour that matches the card's container. The State's value is
 * read during composition, so the row recomposes when that value changes.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dorvatec.satkamatka.data.models.GameResultsData

@Composable
internal fun ColumnScope.ResultsCardContent(gameResults: State<GameResultsData?>) {
    // SpaceBetween pushes the label and the count to opposite edges of the 16dp-padded row.
    // CenterVertically lines them up even though the count uses the larger titleLarge style.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Total Results",
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Bold
        )
        // A null results value shows "0", for example before results arrive or after they are
        // cleared; otherwise totalResults is printed as it is.
        Text(
            text = (gameResults.value?.totalResults ?: 0).toString(),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Bold
        )
    }
}
