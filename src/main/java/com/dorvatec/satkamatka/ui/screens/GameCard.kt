/*
 * Draws one dashboard game from a Game and the user's balance. The card's colour comes from the
 * game and balance, and a tap on it goes to the caller's onClick. The Results button navigates by
 * itself, between the caller's onNavigationStart and onNavigationEnd. Status, name and result text
 * each fall back through optional fields, so a partly filled Game still shows.
 */
package com.dorvatec.satkamatka.ui.screens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.ui.navigation.Screen
import com.dorvatec.satkamatka.ui.theme.BrandPrimary
import com.dorvatec.satkamatka.utils.HapticType
import com.dorvatec.satkamatka.utils.HapticUtils

/**
 * One game of today on the dashboard: market, times, status and result. A tap runs onClick (the
 * dashboard's betting rules); "Results" opens the market's earlier results.
 */
@Composable
internal fun GameCard(
    game: Game,
    balance: Double,
    onClick: () -> Unit,
    navController: NavController,
    context: Context,
    isNavigating: Boolean,
    onNavigationStart: () -> Unit,
    onNavigationEnd: () -> Unit
) {
    // Status text prefers the timing object's own string, then timingStatus, then status; a game
    // with no timing and a null timingStatus shows its raw status.
    val status = game.timing?.getTimeStatusString() ?: game.timingStatus ?: game.status
    // Open needs both the game's betting check and a balance above zero, so with balance 0.0 a
    // game that allows betting is still grey. It only sets the colour: the card stays clickable,
    // and onClick decides what a tap does.
    val open = game.isBettingAllowed() && balance > 0.0
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = if (open) BrandPrimary else Color(0xFF6B7280)),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title falls back from the market object's name to marketName, then to the
                // literal "Game".
                Text(
                    text = game.marketId?.name ?: game.marketName ?: "Game",
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                Text(text = status, color = Color(0xFFFDE68A), fontWeight = FontWeight.Bold)
            }
            Text(
                text = "Open ${formatBettingTime(game.openTime)}  •  Close ${formatBettingTime(game.closeTime)}",
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium
            )
            // Until winningNumbers is set, the masked placeholder stands in.
            Text(
                text = game.winningNumbers?.displayText ?: "***-**-***",
                color = Color.White,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold
            )
            val marketId = game.marketId?.id
            // Without a market id there is no route to build, so the Results button is left out.
            if (marketId != null) {
                // Disabled while the caller reports navigation in progress, so repeat taps can't
                // push results twice. A click gives haptic feedback, calls onNavigationStart,
                // navigates, then calls onNavigationEnd, in that order.
                TextButton(
                    enabled = !isNavigating,
                    onClick = {
                        HapticUtils.performHapticFeedback(context, type = HapticType.LIGHT_CLICK)
                        onNavigationStart()
                        navController.navigate(Screen.GameResults.createRoute(marketId))
                        onNavigationEnd()
                    }
                ) {
                    Text("Results", color = Color(0xFFFDE68A))
                }
            }
        }
    }
}
