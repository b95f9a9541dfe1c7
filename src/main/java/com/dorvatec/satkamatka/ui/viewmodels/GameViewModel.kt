/*
 * Holds screen state for game lists, the chosen game and bet type, and per-market results, each
 * exposed as a read-only StateFlow backed by a GameRepository built from the given Context.
 * Loading methods launch coroutines in viewModelScope, call the repository, and unwrap its Result
 * with fold. Active games and market results each have a status flow that goes Loading, then
 * Success or Error. Recent-game loads and room joins leave state unchanged when they fail.
 * Selection setters write their flows at once, with no repository call.
 */
package com.dorvatec.satkamatka.ui.viewmodels

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.data.models.GameResultsData
import com.dorvatec.satkamatka.data.repository.GameRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GameViewModel(private val context: Context) : ViewModel() {
    private val gameRepository = GameRepository(context)
    
    /**
     * Only this class writes the mutable flows; observers see them through the asStateFlow views.
     */
    private val _activeGames = MutableStateFlow<List<Game>>(emptyList())
    val activeGames: StateFlow<List<Game>> = _activeGames.asStateFlow()
    
    private val _recentGames = MutableStateFlow<List<Game>>(emptyList())
    val recentGames: StateFlow<List<Game>> = _recentGames.asStateFlow()
    
    private val _selectedGame = MutableStateFlow<Game?>(null)
    val selectedGame: StateFlow<Game?> = _selectedGame.asStateFlow()
    
    private val _selectedBetType = MutableStateFlow<BetType?>(null)
    val selectedBetType: StateFlow<BetType?> = _selectedBetType.asStateFlow()
    
    private val _gameState = MutableStateFlow<GameState>(GameState.Idle)
    val gameState: StateFlow<GameState> = _gameState.asStateFlow()
    
    // State for game results
    private val _gameResults = MutableStateFlow<GameResultsData?>(null)
    /**
     * Keeps the last successful result while a new load runs or fails; only clearGameResults
     * resets it to null.
     */
    val gameResults: StateFlow<GameResultsData?> = _gameResults.asStateFlow()
    
    private val _gameResultsState = MutableStateFlow<GameResultsState>(GameResultsState.Idle)
    val gameResultsState: StateFlow<GameResultsState> = _gameResultsState.asStateFlow()
    
    /**
     * Load active games for today
     */
    fun loadActiveToday() {
        viewModelScope.launch {
            // Loading is set inside the coroutine, before the repository call, so observers see it
            // before any data arrives.
            _gameState.value = GameState.Loading
            try {
                val result = gameRepository.getActiveToday()
                // fold covers failures the repository returns; the catch below covers failures it
                // throws, and both end in the same Error state.
                result.fold(
                    onSuccess = { games ->
                        _activeGames.value = sortGamesByStatus(games)
                        _gameState.value = GameState.Success
                    },
                    onFailure = { error ->
                        _gameState.value = GameState.Error(error.message ?: "Failed to load games")
                    }
                )
            } catch (e: Exception) {
                // A null exception message falls back to the fixed text.
                _gameState.value = GameState.Error(e.message ?: "Failed to load games")
            }
        }
    }
    
    /**
     * Sort games by status priority: OPEN > UPCOMING > CLOSED > others
     */
    private fun sortGamesByStatus(games: List<Game>): List<Game> {
        // For example, statuses [CLOSED, OPEN, UPCOMING] get priorities 3, 1 and 2, so the result
        // is OPEN, UPCOMING, CLOSED. sortedWith is stable, so games with equal priority and equal
        // openTime keep the repository's order.
        return games.sortedWith(compareBy<Game> { game ->
            // Define priority order: OPEN (1) > UPCOMING (2) > CLOSED/RESULT_DECLARED (3) > others (4)
            val status = game.timing?.getTimeStatusString() ?: game.timingStatus ?: game.status
            when (status) {
                "OPEN" -> 1
                "UPCOMING" -> 2
                "CLOSED", "RESULT_DECLARED" -> 3
                else -> 4
            }
        }.thenBy { game ->
            // Secondary sort by open time for games in the same status
            try {
                game.openTime
            } catch (e: Exception) {
                // If reading the open time fails, fall back to an empty string
                ""
            }
        })
    }
    
    /**
     * Load recent games
     */
    fun loadRecentGames() {
        viewModelScope.launch {
            try {
                // Unlike active games, recent games are stored in repository order, without
                // sorting.
                val result = gameRepository.getRecentGames()
                result.fold(
                    onSuccess = { games ->
                        _recentGames.value = games
                    },
                    onFailure = {
                        // Failures are ignored; the state is left unchanged
                    }
                )
            } catch (e: Exception) {
                // Failures are ignored; the state is left unchanged
            }
        }
    }
    
    /**
     * Select a game
     */
    fun selectGame(game: Game) {
        _selectedGame.value = game
    }
    
    /**
     * Clear selected game
     */
    fun clearSelectedGame() {
        _selectedGame.value = null
    }
    
    /**
     * Set selected bet type
     */
    fun setSelectedBetType(betType: BetType) {
        _selectedBetType.value = betType
    }
    
    /**
     * Clear selected bet type
     */
    fun clearSelectedBetType() {
        _selectedBetType.value = null
    }
    
    /**
     * Join game room
     */
    fun joinGameRoom(gameId: String) {
        // The join result is thrown away, so the caller gets no signal of success or failure.
        viewModelScope.launch {
            try {
                val result = gameRepository.joinGameRoom(gameId)
                result.fold(
                    onSuccess = {
                        // The join response is not used
                    },
                    onFailure = {
                        // Join failures are ignored
                    }
                )
            } catch (e: Exception) {
                // Join failures are ignored
            }
        }
    }
    
    /**
     * Refresh games data
     */
    fun refreshGames() {
        // The two calls start separate coroutines that may finish in either order. Only the
        // active-games load changes gameState.
        loadActiveToday()
        loadRecentGames()
    }
    
    /**
     * Load game results for a specific market
     */
    fun loadGameResults(marketId: String) {
        viewModelScope.launch {
            // Any earlier results stay in gameResults during this load, so a failed reload leaves
            // stale data beside the Error state.
            _gameResultsState.value = GameResultsState.Loading
            try {
                val result = gameRepository.getGameResults(marketId)
                result.fold(
                    onSuccess = { results ->
                        _gameResults.value = results
                        _gameResultsState.value = GameResultsState.Success
                    },
                    onFailure = { error ->
                        _gameResultsState.value = GameResultsState.Error(error.message ?: "Failed to load game results")
                    }
                )
            } catch (e: Exception) {
                _gameResultsState.value = GameResultsState.Error(e.message ?: "Failed to load game results")
            }
        }
    }
    
    /**
     * Clear game results
     */
    fun clearGameResults() {
        // Resetting both flows leaves the screen with neither the old data nor an old error.
        _gameResults.value = null
        _gameResultsState.value = GameResultsState.Idle
    }
}
