/*
 * Shows four winning figures as label and value pairs in two rows on a BrandPrimary card. The
 * first row holds the win count and total payout; the second holds the average and highest
 * payouts. WinningStat draws each pair in white text, so the card depends on BrandPrimary
 * contrasting with white.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorvatec.satkamatka.data.models.WinningStats
import com.dorvatec.satkamatka.ui.theme.BrandPrimary

@Composable
internal fun WinningStatsCard(stats: WinningStats) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = BrandPrimary),
        elevation = CardDefaults.cardElevation(8.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Your Winnings", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // SpaceBetween pushes the two pairs in each row to opposite edges.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // The win count is shown as a plain integer string.
                WinningStat("Total Wins", stats.totalWins.toString())
                // Payout figures are rounded to whole rupees with the default locale. For example,
                // 1234.6 is shown as "₹1235".
                WinningStat("Total Payout", "₹${String.format("%.0f", stats.totalPayout)}")
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                WinningStat("Average", "₹${String.format("%.0f", stats.averagePayout)}")
                WinningStat("Highest", "₹${String.format("%.0f", stats.highestPayout)}")
            }
        }
    }
}

/**
 * Draws the label at 0.8 alpha above its bold, larger value so the value stands out.
 */
@Composable
private fun WinningStat(label: String, value: String) {
    Column(horizontalAlignment = Alignment.Start) {
        Text(label, color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodySmall)
        Text(value, color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
    }
}
