/*
 * Draws a fixed centered group of logo, tagline and spinner. It holds no state and takes no input,
 * so the switch to the next screen is driven from outside this composable. The XLARGE logo size
 * and the spacer heights set the vertical rhythm of the group.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorvatec.satkamatka.ui.components.BrandingLogo
import com.dorvatec.satkamatka.ui.components.LogoSize
import com.dorvatec.satkamatka.utils.AppConfig

/**
 * Shows the logo while MainActivity checks the saved session; MainActivity leads on from here.
 */
@Composable
fun SplashScreen() {
    // Centering on both axes places the whole group in the middle of the screen, whatever the
    // screen size.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BrandingLogo(size = LogoSize.XLARGE)
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = AppConfig.APP_TAGLINE,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.height(32.dp))
        // The indicator is indeterminate and keeps spinning until this screen leaves composition.
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
    }
}
