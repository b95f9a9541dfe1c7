/*
 * Draws a back button that moves up one level in the navigation stack through navigateUp, on a
 * radial gradient built from the given colors and clipped to 12dp rounded corners. The class holds
 * the controller and colors, so the caller can draw the button like a composable function, with no
 * arguments.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

internal class WalletBackButtonContent(
    private val navController: NavController,
    private val primaryGradient: List<Color>
) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = { navController.navigateUp() },
            modifier = Modifier
                .background(
                    brush = Brush.radialGradient(primaryGradient),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(4.dp),
            content = {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null
                )
            }
        )
    }
}
