/*
 * Draws one tab label centered in a full-width rounded box with 12dp padding. The selection flag
 * is fixed when the instance is built. It switches the background between the given gradient and a
 * transparent one, and the text between white bold and theme-colored normal weight.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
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

internal class EnhancedTabCardContent(
    private val isSelected: Boolean,
    private val primaryGradient: List<Color>,
    private val title: String
) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = if (isSelected) {
                        // The given colors are passed straight through, so the selected tab's fill
                        // runs left to right in list order.
                        Brush.horizontalGradient(colors = primaryGradient)
                    } else {
                        // Two transparent colors give a brush that paints nothing, so both
                        // branches hand the same Brush type to background.
                        Brush.horizontalGradient(
                            colors = listOf(Color.Transparent, Color.Transparent)
                        )
                    },
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(12.dp),
            contentAlignment = Alignment.Center
        ) {
            // Text color and weight follow the same flag as the background, so showing a different
            // selection needs a new instance.
            Text(
                text = title,
                color = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurface,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
