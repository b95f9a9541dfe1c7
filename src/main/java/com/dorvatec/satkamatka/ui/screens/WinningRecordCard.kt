/*
 * Draws one winning record as a card row. The left side lists the market, the bet type name, the
 * bet summary and the stake. The right side holds the payout inside a primary-colored surface,
 * with the rate below it.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.data.models.WinningRecord

@Composable
internal fun WinningRecordCard(winningRecord: WinningRecord) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the details column take the remaining width, so the payout column
            // stays at its natural width.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(winningRecord.game.marketName, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // The bet type string must equal an enum constant's name exactly to show its
                // displayName. Any other value is shown as the raw string.
                Text(BetType.values().find { it.name == winningRecord.betType }?.displayName ?: winningRecord.betType)
                Text(winningRecord.getBetSummary(), style = MaterialTheme.typography.bodyMedium)
                // The stake is rounded to whole rupees with the default locale. For example, 99.5
                // is shown as "100".
                Text("Bet: ₹${String.format("%.0f", winningRecord.amount)}", style = MaterialTheme.typography.bodySmall)
            }
            Column(horizontalAlignment = Alignment.End) {
                Surface(color = MaterialTheme.colorScheme.primary, shape = RoundedCornerShape(8.dp)) {
                    // WinningRecordAmount is invoked inside a Column within the surface, which
                    // gives it a ColumnScope to draw in.
                    Column { WinningRecordAmount(winningRecord).invoke(this) }
                }
                // WinningRecordRate is invoked in the outer right-aligned column, so it appears
                // below the payout surface.
                WinningRecordRate(winningRecord).invoke(this)
            }
        }
    }
}
