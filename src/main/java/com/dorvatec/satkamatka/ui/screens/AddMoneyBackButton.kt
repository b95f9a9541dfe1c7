/*
 * Draws a back-arrow icon button whose click pops the NavController back stack. The null icon
 * description leaves the button without an accessibility label.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
internal fun AddMoneyBackButton(navController: NavController){ IconButton(onClick = { navController.popBackStack() }) { Icon(Icons.Default.ArrowBack, null) } }
