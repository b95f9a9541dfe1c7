/*
 * Places bets, loads the user's bets and single-bet details, estimates winnings, and loads payout
 * rates, exposing each result as a read-only StateFlow. Each public action launches a coroutine in
 * viewModelScope, calls BetRepository, and folds the returned result into the matching state flow.
 * placeBet and calculateWinning both reshape the selection map through convertToBackendFormat
 * before building a PlaceBetRequest. A successful placement asks authViewModel to refresh the
 * balance and then reloads the bet list. Payout rates are requested once at construction and fall
 * back to the BetType enum values when the request fails.
 */
package com.dorvatec.satkamatka.ui.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvatec.satkamatka.data.models.Bet
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.data.models.PlaceBetRequest
import com.dorvatec.satkamatka.data.repository.BetRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BetViewModel(
    private val context: Context,
    private val authViewModel: AuthViewModel
) : ViewModel() {

    /**
     * The repository is built once per ViewModel from the context passed in.
     */
    private val betRepository = BetRepository(context)

    // Bets State
    private val _myBets = MutableStateFlow<List<Bet>>(emptyList())
    val myBets: StateFlow<List<Bet>> = _myBets.asStateFlow()

    private val _selectedBet = MutableStateFlow<Bet?>(null)
    val selectedBet: StateFlow<Bet?> = _selectedBet.asStateFlow()

    // Payout Rates State
    private val _payoutRates = MutableStateFlow<Map<String, Double>>(emptyMap())
    val payoutRates: StateFlow<Map<String, Double>> = _payoutRates.asStateFlow()

    // UI State
    private val _betState = MutableStateFlow<BetState>(BetState.Idle)
    /**
     * Moves Idle to Loading to Success or Error inside placeBet and keeps that value until
     * resetBetState sets it back to Idle.
     */
    val betState: StateFlow<BetState> = _betState.asStateFlow()

    // Potential winning calculation
    private val _potentialWinning = MutableStateFlow(0.0)
    /**
     * A value of 0.0 means either that no estimate has been made yet or that the last estimate
     * failed.
     */
    val potentialWinning: StateFlow<Double> = _potentialWinning.asStateFlow()

    init {
        // payoutRates stays an empty map until this first load completes.
        loadPayoutRates()
    }

    fun placeBet(
        gameId: String,
        betType: String,
        selectedNumbers: Map<String, Any>,
        amount: Double
    ) {
        viewModelScope.launch {
            // Loading is set before the repository call, so observers see it for the whole request
            // until Success or Error replaces it.
            _betState.value = BetState.Loading

            try {
                // Convert Android format to backend format
                val backendNumbers = convertToBackendFormat(betType, selectedNumbers)

                val request = PlaceBetRequest(
                    gameId,
                    betType,
                    backendNumbers,
                    amount
                )

                val result = betRepository.placeBet(request)
                // The success response is not read. Success is published first, and the balance
                // refresh and bet reload follow, so myBets updates later in its own coroutine.
                result.fold(
                    onSuccess = { response ->
                        _betState.value = BetState.Success
                        // Refresh user balance and bets
                        authViewModel.refreshBalance()
                        loadMyBets()
                    },
                    onFailure = { error ->
                        _betState.value = BetState.Error(error.message ?: "Failed to place bet")
                    }
                )
            } catch (e: Exception) {
                // This catch covers exceptions thrown outside the returned result, such as from
                // building the request. The same fallback text is used when the message is null.
                _betState.value = BetState.Error(e.message ?: "Failed to place bet")
            }
        }
    }

    /**
     * Failures are only logged. _myBets keeps its previous list, so an older list stays visible
     * after a failed reload.
     */
    fun loadMyBets() {
        viewModelScope.launch {
            try {
                println("🔄 Loading my bets...")
                val result = betRepository.getMyBets()
                result.fold(
                    onSuccess = { betsList ->
                        println("✅ Loaded ${betsList.size} bets")
                        betsList.forEach { bet ->
                            println("   Bet: ${bet.id} - ${bet.game.marketName ?: bet.game.marketId?.name ?: "Unknown"} - ${bet.betType}")
                        }
                        _myBets.value = betsList
                    },
                    onFailure = { error ->
                        println("❌ Failed to load bets: ${error.message}")
                    }
                )
            } catch (e: Exception) {
                println("❌ Exception loading bets: ${e.message}")
            }
        }
    }

    /**
     * Overlapping calls each launch their own coroutine, so whichever finishes last decides the
     * selected bet.
     */
    fun getBetDetails(betId: String) {
        viewModelScope.launch {
            try {
                val result = betRepository.getBetDetails(betId)
                // On failure the selection is cleared, so an earlier bet is not shown as this one.
                result.fold(
                    onSuccess = { bet ->
                        _selectedBet.value = bet
                    },
                    onFailure = { error ->
                        _selectedBet.value = null
                    }
                )
            } catch (e: Exception) {
                _selectedBet.value = null
            }
        }
    }

    /**
     * Builds the same request that placeBet would send but only asks for the payout. Any failure
     * resets the estimate to 0.0, so a stale figure is not shown.
     */
    fun calculateWinning(
        gameId: String,
        betType: String,
        selectedNumbers: Map<String, Any>,
        amount: Double
    ) {
        viewModelScope.launch {
            try {
                // Convert to backend format for calculation too
                val backendNumbers = convertToBackendFormat(betType, selectedNumbers)

                val request = PlaceBetRequest(gameId, betType, backendNumbers, amount)
                val result = betRepository.calculateWinning(request)
                result.fold(
                    onSuccess = { response ->
                        _potentialWinning.value = response.potentialWinning
                    },
                    onFailure = {
                        _potentialWinning.value = 0.0
                    }
                )
            } catch (e: Exception) {
                _potentialWinning.value = 0.0
            }
        }
    }

    // Helper function to convert Android format to backend format
    private fun convertToBackendFormat(betType: String, selectedNumbers: Map<String, Any>): Map<String, Any> {
        println("🔄 Converting bet data:")
        println("   Bet Type: $betType")
        println("   Original Numbers: $selectedNumbers")

        // For example, SINGLE_ANK with {"ank_value": "5", "ank_type": "x"} becomes {"ank": "5",
        // "part": "x"}. Missing keys become "" rather than being dropped, and unlisted bet types
        // pass through unchanged.
        val convertedNumbers = when (betType) {
            "HALF_SANGAM" -> {
                mapOf(
                    "ank" to (selectedNumbers["ank_value"] ?: ""),
                    "panna" to (selectedNumbers["panna_value"] ?: ""),
                    "ank_part" to (selectedNumbers["ank_type"] ?: ""),
                    "panna_part" to (selectedNumbers["panna_type"] ?: "")
                )
            }
            "FULL_SANGAM" -> {
                mapOf(
                    "open_panna" to (selectedNumbers["open_panna"] ?: ""),
                    "close_panna" to (selectedNumbers["close_panna"] ?: "")
                )
            }
            "TRIPLE_PANNA", "DOUBLE_PANNA", "SINGLE_PANNA" -> {
                mapOf(
                    "panna" to (selectedNumbers["panna_value"] ?: ""),
                    "part" to (selectedNumbers["panna_type"] ?: "")
                )
            }
            "SINGLE_ANK" -> {
                mapOf(
                    "ank" to (selectedNumbers["ank_value"] ?: ""),
                    "part" to (selectedNumbers["ank_type"] ?: "")
                )
            }
            else -> selectedNumbers
        }

        println("   Converted Numbers: $convertedNumbers")
        return convertedNumbers
    }

    /**
     * Both the failure branch and the exception branch produce the same enum-based map, keyed by
     * BetType name.
     */
    private fun loadPayoutRates() {
        viewModelScope.launch {
            try {
                val result = betRepository.getPayoutRates()
                result.fold(
                    onSuccess = { rates ->
                        _payoutRates.value = rates.mapValues { it.value.toDouble() }
                    },
                    onFailure = {
                        // Use default rates
                        _payoutRates.value = BetType.values().associate {
                            it.name to it.payoutRate.toDouble()
                        }
                    }
                )
            } catch (e: Exception) {
                // Use default rates
                _payoutRates.value = BetType.values().associate {
                    it.name to it.payoutRate.toDouble()
                }
            }
        }
    }

    /**
     * Sets the selection directly, with no repository call, for a bet that is already loaded.
     */
    fun selectBet(bet: Bet) {
        _selectedBet.value = bet
    }

    fun clearSelectedBet() {
        _selectedBet.value = null
    }

    /**
     * Without this call, a Success or Error from an earlier placement is still the current value
     * for the next observer.
     */
    fun resetBetState() {
        _betState.value = BetState.Idle
    }

    /**
     * Sets the estimate back to the same 0.0 that a failed calculation leaves.
     */
    fun clearPotentialWinning() {
        _potentialWinning.value = 0.0
    }
}
