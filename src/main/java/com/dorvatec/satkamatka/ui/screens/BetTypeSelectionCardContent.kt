/*
 * Builds the inside of the selected game's header card from the passed State: the market name, a
 * coloured status line, the open and close times, and then at most one notice card. The notice is
 * chosen from the game's partial-result flag first and its status second. Every value is read
 * through selectedGame.value, so a change to that State recomposes the whole block. The function
 * needs a ColumnScope receiver but lays out its content in its own padded Column.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dorvatec.satkamatka.data.models.Game

@Composable
internal fun ColumnScope.BetTypeSelectionCardContent(selectedGame: State<Game?>) {
    Column(modifier = Modifier.padding(16.dp)) {
        // The name falls back in order: the marketId's name, then marketName, then a fixed label.
        // For example, a null marketId with marketName "X" shows "X", and a null game shows
        // "Unknown Game".
        val marketName =
            selectedGame.value?.marketId?.name ?: selectedGame.value?.marketName ?: "Unknown Game"
        Text(
            marketName,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(modifier = Modifier.height(8.dp))

        // Status strings are matched exactly, including case. Any other value is printed raw, so a
        // null game or null status shows "Status: null".
        val statusText = when (selectedGame.value?.status) {
            "UPCOMING" -> "Status: Upcoming Game (Betting Available)"
            "OPEN" -> "Status: Game is Open"
            "CLOSED" -> "Status: Game is Closed"
            "RESULT_DECLARED" -> "Status: Result Declared"
            else -> "Status: ${selectedGame.value?.status}"
        }
        // Only UPCOMING and OPEN get accent colours. CLOSED, RESULT_DECLARED, unknown and null
        // statuses all use onSurface.
        val statusColor = when (selectedGame.value?.status) {
            "UPCOMING" -> MaterialTheme.colorScheme.secondary
            "OPEN" -> MaterialTheme.colorScheme.primary
            else -> MaterialTheme.colorScheme.onSurface
        }
        Text(
            statusText,
            color = statusColor,
            style = MaterialTheme.typography.bodyMedium
        )

        // Both times go through formatBettingTime, which is passed null when no game is selected
        // or the time is missing.
        Text(
            text = "Open: ${formatBettingTime(selectedGame.value?.openTime)} | Close: ${
                formatBettingTime(
                    selectedGame.value?.closeTime
                )
            }", style = MaterialTheme.typography.bodyMedium
        )

        // When no game is selected, no notice card is drawn.
        selectedGame.value?.let { game ->
            if (game.winningNumbers?.isPartialResult == true) {
                Spacer(modifier = Modifier.height(12.dp))
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
                ) {
                    Text(
                        text = "⚠️ This game’s result was announced in part and put on hold. Please try another " +
                                "game to place your bet.",
                        modifier = Modifier.padding(12.dp),
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            } else if (game.status == "OPEN") {
                Spacer(modifier = Modifier.height(12.dp))
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFFEF3C7))
                ) {
                    Text(
                        text = "⚠️ Result not yet declared for the Open bet.",
                        modifier = Modifier.padding(12.dp),
                        textAlign = TextAlign.Center,
                        color = Color.Black,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            } else if (game.status == "UPCOMING") {
                Spacer(modifier = Modifier.height(12.dp))
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
                ) {
                    Row(
                        modifier = Modifier
                            .padding(12.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "ℹ️ Betting is currently open for both Open and Close bets.",
                            modifier = Modifier
                                .weight(1f),
                            textAlign = TextAlign.Center,
                            color = MaterialTheme.colorScheme.onSecondaryContainer,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }
}
