/*
 * Loads winnings through BetRepository and exposes two read-only flows: one tracks the load state
 * and one holds the last loaded history. Each load call launches its own coroutine in
 * viewModelScope, and a refresh is simply another load.
 */
package com.dorvatec.satkamatka.ui.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvatec.satkamatka.data.models.WinningHistoryData
import com.dorvatec.satkamatka.data.repository.BetRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WinningHistoryViewModel(private val context: Context) : ViewModel() {

    // Dependencies
    private val betRepository = BetRepository(context)

    // State management
    private val _winningHistoryState = MutableStateFlow<WinningHistoryState>(WinningHistoryState.Idle)
    val winningHistoryState: StateFlow<WinningHistoryState> = _winningHistoryState.asStateFlow()

    /**
     * Starts as null and is replaced only on success, so after a failed reload it still holds the
     * earlier history.
     */
    private val _winningHistoryData = MutableStateFlow<WinningHistoryData?>(null)
    val winningHistoryData: StateFlow<WinningHistoryData?> = _winningHistoryData.asStateFlow()

    // Load winning history
    fun loadWinningHistory() {
        viewModelScope.launch {
            try {
                // Set first so observers see Loading until the repository call returns.
                _winningHistoryState.value = WinningHistoryState.Loading

                val result = betRepository.getMyWinnings()
                
                // Data is written before Success, so a collector reacting to Success already finds
                // the new history.
                result.fold(
                    onSuccess = { historyData ->
                        _winningHistoryData.value = historyData
                        _winningHistoryState.value = WinningHistoryState.Success
                    },
                    onFailure = { error ->
                        _winningHistoryState.value = WinningHistoryState.Error(
                            error.message ?: "Failed to load winning history"
                        )
                    }
                )
            } catch (e: Exception) {
                // Catches exceptions thrown outside the Result, such as from the repository call
                // itself, and uses the same fallback message as onFailure.
                _winningHistoryState.value = WinningHistoryState.Error(
                    e.message ?: "Failed to load winning history"
                )
            }
        }
    }

    // Refresh winning history
    fun refreshWinningHistory() {
        loadWinningHistory()
    }
}
