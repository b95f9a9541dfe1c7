/*
 * Renders a full-width card that shows the wallet balance in rupees next to a wallet icon. The
 * balance comes in as a Compose State, so reading its value during composition makes the card
 * redraw whenever that state changes.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorvatec.satkamatka.R

@Composable
internal fun BalanceCard(
    balance: State<Double>
) {
        // The secondaryContainer color from the theme sets this card apart from the surrounding
        // surface.
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        ) {
            Row(
                modifier = Modifier
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The content description lets screen readers announce the icon as "Balance".
                Icon(
                    painter = painterResource(id = R.drawable.wallet),
                    contentDescription = "Balance",
                    modifier = Modifier.size(24.dp)
                )

                Spacer(modifier = Modifier.width(8.dp))

                // The "%.2f" format rounds to two decimals with no grouping separators, so 1234.5
                // shows as "1234.50". It uses the default locale, so the decimal mark follows the
                // device settings.
                Text(
                    text = "Available Balance: ₹${String.format("%.2f", balance.value)}",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
            }
        }
}
