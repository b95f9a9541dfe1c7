package com.dorvatec.satkamatka.ui.screens

import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import com.dorvatec.satkamatka.ui.viewmodels.GameViewModel

// Refreshes the balance and today's active games
internal fun refreshDashboard(authViewModel: AuthViewModel, gameViewModel: GameViewModel) {
    // Requests the balance refresh before today's active games load.
    authViewModel.refreshBalance()
    gameViewModel.loadActiveToday()
}
