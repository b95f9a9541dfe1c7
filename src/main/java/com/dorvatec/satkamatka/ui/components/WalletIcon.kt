/*
 * Draws the wallet drawable as a 24dp image described as "Wallet" for accessibility.
 */
package com.dorvatec.satkamatka.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dorvatec.satkamatka.R

@Composable
fun WalletIcon(modifier: Modifier = Modifier) {
    // The size follows the caller's modifier, so it applies inside any constraints set earlier.
    Image(
        painter = painterResource(id = R.drawable.wallet),
        contentDescription = "Wallet",
        modifier = modifier.size(24.dp)
    )
}
