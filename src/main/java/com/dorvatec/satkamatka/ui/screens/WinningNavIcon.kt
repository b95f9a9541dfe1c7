/*
 * Draws a back-arrow button that moves the given NavController one level up its back stack when
 * tapped.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class WinningNavIcon(
    private val navController: NavController
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // The icon has a null content description, so the button carries no spoken label of its
        // own.
        IconButton(
            onClick = { navController.navigateUp() },
            content = { Icon(Icons.Default.ArrowBack, contentDescription = null) }
        )
    }
}
