package com.dorvatec.satkamatka.ui.screens

// TEMPORARY compile stubs: each is replaced by its real implementation; delete this file when done.

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable fun SplashScreen() {}
@Composable fun LoginScreen(navController: NavController) {}
@Composable fun RegisterScreen(navController: NavController) {}
@Composable fun ProfileScreen(navController: NavController) {}
@Composable fun HelpSupportScreen(navController: NavController) {}
@Composable fun PlaceholderScreen(title: String, navController: NavController) {}
