package com.dorvatec.satkamatka.ui.screens

// TEMPORARY compile stubs: each is replaced by its real implementation; delete this file when done.

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.data.models.GameResult
import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import com.dorvatec.satkamatka.ui.viewmodels.GameViewModel

@Composable fun DashboardScreen(navController: NavController) {}
internal fun loadDashboardData(authViewModel: AuthViewModel, gameViewModel: GameViewModel) {}
@Composable internal fun GameCard(game: Game, balance: Double, onClick: () -> Unit, navController: NavController, context: Context, isNavigating: Boolean, onNavigationStart: () -> Unit, onNavigationEnd: () -> Unit) {}
@Composable fun GameResultsScreen(navController: NavController, marketId: String) {}
@Composable internal fun GameResultCard(result: GameResult) {}
