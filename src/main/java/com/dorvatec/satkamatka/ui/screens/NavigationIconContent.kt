/*
 * Supplies a back-arrow icon button for a top bar that navigates up through the given
 * NavController.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

@Composable
internal fun NavigationIconContent(navController: NavController) {
    // The Boolean result of navigateUp is ignored. The tint is fixed to white rather than taken
    // from the theme, and "Back" is the description read by accessibility services.
    IconButton(
        onClick = { navController.navigateUp() },
        content = { Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back",
            tint = Color.White
        ) }
    )
}
