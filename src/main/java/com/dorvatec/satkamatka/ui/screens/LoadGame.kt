package com.dorvatec.satkamatka.ui.screens

import android.content.Context
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.repository.GameRepository
import com.dorvatec.satkamatka.ui.viewmodels.GameViewModel
import kotlinx.coroutines.CancellationException

// Loads game details and selects the game, or navigates back on failure
suspend fun loadGameDetails(
    context: Context,
    gameId: String,
    navController: NavController,
    gameViewModel: GameViewModel
) {
    // Catches exceptions thrown outside the returned Result, such as from building the repository,
    // so every failure path pops back. Cancellation (the user left the screen) is rethrown and pops
    // nothing.
    try {
        val gameRepository = GameRepository(context)
        val result = gameRepository.getGameDetails(gameId)

        // On failure the screen is popped instead of being left with no game selected.
        result.fold(
            onSuccess = { game ->
                println("\u2705 Game loaded successfully: ${game.marketId?.name ?: game.marketName ?: "Unknown"}")
                // Update the view model with the loaded game
                gameViewModel.selectGame(game)
            },
            onFailure = { exception ->
                println("\u274c Failed to load game: ${exception.message}")
                navController.popBackStack()
            }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        println("\u274c Exception loading game: ${e.message}")
        navController.popBackStack()
    }
}
