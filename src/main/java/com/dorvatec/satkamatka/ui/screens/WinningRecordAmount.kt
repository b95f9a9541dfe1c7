/*
 * Shows a record's winning amount as bold rupee text on the primary color, rounded to a whole
 * number.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorvatec.satkamatka.data.models.WinningRecord

internal class WinningRecordAmount(
    private val winningRecord: WinningRecord
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The "%.0f" pattern needs a floating or decimal amount and rounds half up, so 1250.5
        // shows as "₹1251" and 1250.4 as "₹1250". Without a locale argument, the default locale
        // decides the digit style.
        Text(
            text = "₹${String.format("%.0f", winningRecord.winningAmount)}",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onPrimary,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        )
    }
}
