/*
 * Shows a wallet icon beside the balance with two decimal places, as a row meant to sit inside
 * another row. Reading the value of the State here makes the text recompose whenever the balance
 * changes.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorvatec.satkamatka.R

@Composable
internal fun RowScope.DashboardBalanceTitle(balance: State<Double>) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A tint of Color.Unspecified keeps the drawable's own colours instead of applying the
        // default content colour.
        Icon(
            painter = painterResource(id = R.drawable.wallet),
            contentDescription = "Wallet",
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified
        )
        // The default-locale format rounds to two decimals without digit grouping, for example
        // 1234.567 becomes "1234.57"; some locales use a comma as the separator.
        Text(
            text = String.format("%.2f", balance.value),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
