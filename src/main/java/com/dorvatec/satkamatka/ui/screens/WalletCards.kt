/*
 * Two stateless cards for the wallet screen: a transaction history row and an error banner. The
 * row splits into a weighted left column of text and a right column whose content comes from
 * WalletTransactionCardContent. The error card uses the theme's error container colors, so it
 * follows light and dark themes.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorvatec.satkamatka.data.models.Transaction

/**
 * One history row: description, type and date on the left, the amount badge on the right.
 */
@Composable
internal fun EnhancedTransactionCard(transaction: Transaction) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The weight lets the text column take the remaining width, so the right-hand amount
            // column keeps its natural width and is never squeezed.
            Column(modifier = Modifier.weight(1f)) {
                Text(transaction.description, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.SemiBold)
                Text(transaction.type, style = MaterialTheme.typography.bodySmall, color = Color.Gray)
                // Keeps only the text before the first "T" of createdAt. A value with no "T" is
                // shown whole.
                Text(transaction.createdAt.substringBefore("T"), style = MaterialTheme.typography.bodySmall, color = Color.Gray)
            }
            Spacer(modifier = Modifier.width(8.dp))
            Column {
                // Hands the transaction and two fixed two-color lists to
                // WalletTransactionCardContent. Its Content() is called inside this Column's scope
                // to draw the right-hand side.
                WalletTransactionCardContent(
                    transaction,
                    listOf(Color(0xFF16A34A), Color(0xFF22C55E)),
                    listOf(Color(0xFFDC2626), Color(0xFFEF4444))
                ).apply { Content() }
            }
        }
    }
}

/**
 * Shows a one-line warning banner with the given message in the theme's error container colors.
 */
@Composable
internal fun WalletErrorCard(message: String) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description because it is decorative; the message text
            // carries the meaning for screen readers.
            Icon(Icons.Default.Warning, contentDescription = null, tint = MaterialTheme.colorScheme.error)
            Spacer(modifier = Modifier.width(8.dp))
            Text(message, color = MaterialTheme.colorScheme.onErrorContainer)
        }
    }
}
