/*
 * Draws one wallet transaction as a rounded, gradient-filled badge showing the amount and the
 * resulting balance. The class holds the transaction and two gradient color lists. Content is a
 * ColumnScope extension, so it can only be called from inside a Column, and it picks its gradient
 * from the transaction's type string.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dorvatec.satkamatka.data.models.Transaction

class WalletTransactionCardContent(
    private val transaction: Transaction,
    private val successGradient: List<Color>,
    private val errorGradient: List<Color>
) {
    @Composable
    fun ColumnScope.Content() {
        // A type containing "CREDIT" or "ADD" (for example "WALLET_CREDIT") gets successGradient;
        // any other type, including an empty string, gets errorGradient, and the match is
        // case-sensitive.
        Box(
            modifier = Modifier
                .background(
                    Brush.horizontalGradient(
                        if (transaction.type.contains("CREDIT") || transaction.type.contains("ADD"))
                            successGradient else errorGradient
                    ), RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // "%.0f" rounds to a whole number with no decimal part, so an amount of 150.6
                // shows as ₹151.
                Text(
                    "₹${"%.0f".format(transaction.amount)}",
                    style = MaterialTheme.typography.titleMedium,
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                )
                // The same rounding applies here, and the lower alpha keeps the balance visually
                // below the amount.
                Text(
                    "Balance: ₹${"%.0f".format(transaction.balance)}",
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.White.copy(alpha = 0.8f)
                )
            }
        }
    }
}
