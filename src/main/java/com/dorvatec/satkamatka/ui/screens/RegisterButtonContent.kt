/*
 * Fills the register button's row with a spinner while authentication is loading, and with the
 * Create Account label otherwise.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorvatec.satkamatka.ui.viewmodels.AuthState

@Composable
internal fun RowScope.RegisterButtonContent(authState: State<AuthState>) {
    // Reading authState.value during composition makes this recompose whenever the state changes.
    // Every AuthState except Loading falls through to the label.
    when (authState.value) {
        is AuthState.Loading -> {
            // The spinner is 20dp and tinted onPrimary so it fits in the button where the text
            // would be.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.onPrimary
            )
        }
        else -> {
            Text(
                text = "Create Account",
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold)
            )
        }
    }
}
