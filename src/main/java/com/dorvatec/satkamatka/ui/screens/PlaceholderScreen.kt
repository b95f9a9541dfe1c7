/*
 * Holds the shared top bar with a way back, and a screen for routes that only show a notice.
 * PlaceholderScreen puts BackTopBar over one centred line built from the route's title.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavController
import com.dorvatec.satkamatka.ui.theme.BrandPrimary

/**
 * A titled screen for routes not built yet.
 */
@Composable
fun PlaceholderScreen(title: String, navController: NavController) {
    // The Scaffold's padding keeps the centred text clear of the top bar.
    Scaffold(
        topBar = { BackTopBar(title, navController) }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            // The title is reused in the body, so "Wallet" reads "Wallet is coming soon."
            Text(
                "$title is coming soon.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

/** The top bar of a screen reached from another: its title and the way back. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BackTopBar(title: String, navController: NavController) {
    // The bar uses the same brand colours as the results screen's bar. The back action lives in
    // BackNavigationIcon, and Help & Support and Profile use this bar too.
    TopAppBar(
        title = { Text(title, fontWeight = FontWeight.Bold) },
        navigationIcon = { BackNavigationIcon(navController) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = BrandPrimary,
            titleContentColor = Color.White
        )
    )
}
