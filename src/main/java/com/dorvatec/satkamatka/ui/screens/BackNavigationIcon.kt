/*
 * Shows a white back-arrow icon button that moves the given NavController up one level when
 * tapped.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

/**
 * The "Back" content description gives accessibility services a label for this icon-only button.
 */
@Composable
fun BackNavigationIcon(navController: NavController) {
    IconButton(
        onClick = { navController.navigateUp() },
        content = {
            Icon(
                Icons.Default.ArrowBack,
                contentDescription = "Back",
                tint = Color.White
            )
        }
    )
}
