/*
 * Holds the splash destination's content as a shared lambda that ignores both arguments and shows
 * SplashScreen.
 */
package com.dorvatec.satkamatka.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.dorvatec.satkamatka.ui.screens.SplashScreen

internal val splashDestinationContent:
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ -> SplashScreen() }
