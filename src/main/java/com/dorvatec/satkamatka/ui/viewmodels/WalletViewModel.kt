/*
 * Holds wallet screen state as separate StateFlows: wallet info with its requests, add-money and
 * withdraw progress, pending status and transaction history, each written only inside this class
 * and exposed read-only. Each public load or action launches a coroutine in viewModelScope that
 * calls WalletRepository and splits its Result with onSuccess and onFailure into new state values.
 * Wallet info loads once on construction, and a successful add or withdraw reloads it. Cancelling
 * a request reloads the request list, which merges into wallet state only when that state is
 * already Success. Several different failures share the wallet Error state, so one failing call
 * can replace a balance loaded by another.
 */
package com.dorvatec.satkamatka.ui.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvatec.satkamatka.data.models.PendingStatusResponse
import com.dorvatec.satkamatka.data.models.Transaction
import com.dorvatec.satkamatka.data.models.WithdrawException
import com.dorvatec.satkamatka.data.repository.WalletRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The context is used only to build the repository and is not kept as a field of this class.
 */
class WalletViewModel(context: Context) : ViewModel() {
    private val repository = WalletRepository(context)
    
    // Wallet state
    private val _walletState = MutableStateFlow<WalletState>(WalletState.Loading)
    val walletState: StateFlow<WalletState> = _walletState.asStateFlow()
    
    // Add money state
    private val _addMoneyState = MutableStateFlow<AddMoneyState>(AddMoneyState.Idle)
    val addMoneyState: StateFlow<AddMoneyState> = _addMoneyState.asStateFlow()
    
    // Withdraw money state
    private val _withdrawState = MutableStateFlow<WithdrawState>(WithdrawState.Idle)
    val withdrawState: StateFlow<WithdrawState> = _withdrawState.asStateFlow()
    
    
    // Pending status
    private val _pendingStatus = MutableStateFlow<PendingStatusResponse?>(null)
    val pendingStatus: StateFlow<PendingStatusResponse?> = _pendingStatus.asStateFlow()
    
    // Transaction history
    private val _transactionHistory = MutableStateFlow<List<Transaction>>(emptyList())
    val transactionHistory: StateFlow<List<Transaction>> = _transactionHistory.asStateFlow()
    
    /**
     * Wallet info starts loading as soon as the ViewModel is created, so walletState moves from
     * its initial Loading to Success or Error without the UI asking.
     */
    init {
        loadWalletInfo()
    }
    
    fun loadWalletInfo() {
        viewModelScope.launch {
            // Every call resets to Loading first. If calls overlap, the one that finishes last
            // sets the final state. Requests already loaded are kept in the new Success.
            val requests = (_walletState.value as? WalletState.Success)?.requests.orEmpty()
            _walletState.value = WalletState.Loading
            repository.getWalletInfo()
                .onSuccess { walletInfo ->
                    _walletState.value = WalletState.Success(walletInfo, requests)
                }
                .onFailure { error ->
                    _walletState.value = WalletState.Error(error.message ?: "Failed to load wallet info")
                }
        }
    }
    
    fun loadWalletRequests() {
        viewModelScope.launch {
            // A failure replaces the whole wallet state with Error, so any balance already shown
            // in Success is lost until the next successful loadWalletInfo.
            repository.getWalletRequests()
                .onSuccess { requests ->
                    val currentState = _walletState.value
                    // If wallet info is still Loading or in Error, the fetched requests are
                    // dropped rather than stored, so this only has an effect after walletState has
                    // reached Success.
                    if (currentState is WalletState.Success) {
                        _walletState.value = currentState.copy(
                            requests = requests
                        )
                    }
                }
                .onFailure { error ->
                    _walletState.value = WalletState.Error(error.message ?: "Failed to load wallet requests")
                }
        }
    }
    
    fun loadTransactionHistory() {
        viewModelScope.launch {
            // On failure the history list keeps its previous value, empty at first, and the error
            // is reported through walletState instead, replacing any Success there.
            repository.getTransactionHistory()
                .onSuccess { transactions ->
                    // Update transaction history in UI state
                    _transactionHistory.value = transactions
                }
                .onFailure { error ->
                    _walletState.value = WalletState.Error(error.message ?: "Failed to load transaction history")
                }
        }
    }
    
    fun addMoney(
        amount: Double,
        paymentMethod: String,
        transactionId: String? = null,
        screenshot: String? = null
    ) {
        viewModelScope.launch {
            Log.d("WalletViewModel", "Starting addMoney: amount=$amount, paymentMethod=$paymentMethod, transactionId=$transactionId")
            // Loading is set before the repository call so observers see the request in progress;
            // the result then stays at Success or Error until resetAddMoneyState is called.
            _addMoneyState.value = AddMoneyState.Loading
            repository.addMoney(amount, paymentMethod, transactionId, screenshot)
                .onSuccess { response ->
                    Log.d("WalletViewModel", "AddMoney successful: $response")
                    // Success is set before the refresh starts; the refresh runs in its own
                    // coroutine and briefly puts walletState back to Loading while keeping already
                    // loaded requests.
                    _addMoneyState.value = AddMoneyState.Success(response)
                    loadWalletInfo() // Refresh wallet info after successful request
                }
                .onFailure { error ->
                    Log.e("WalletViewModel", "AddMoney failed", error)
                    _addMoneyState.value = AddMoneyState.Error(error.message ?: "Failed to add money")
                }
        }
    }
    
    fun withdrawMoney(
        amount: Double,
        paymentMethod: String,
        paymentDetails: Map<String, Any>
    ) {
        viewModelScope.launch {
            // As with addMoney, the outcome stays in withdrawState until resetWithdrawState sets
            // it back to Idle.
            _withdrawState.value = WithdrawState.Loading
            repository.withdrawMoney(amount, paymentMethod, paymentDetails)
                .onSuccess { response ->
                    _withdrawState.value = WithdrawState.Success(response)
                    loadWalletInfo() // Refresh wallet info after successful request
                }
                .onFailure { error ->
                    // Extract detailed error message if available
                    val errorMessage = if (error is WithdrawException) {
                        error.message ?: "Failed to withdraw money"
                    } else {
                        error.message ?: "Failed to withdraw money"
                    }
                    
                    // Only a WithdrawException carries errorData; any other failure produces an
                    // Error whose detail is null, so observers must handle both cases.
                    val detailedError = if (error is WithdrawException) {
                        error.errorData
                    } else {
                        null
                    }
                    
                    _withdrawState.value = WithdrawState.Error(errorMessage, detailedError)
                }
        }
    }
    
    
    fun cancelWalletRequest(requestId: String) {
        viewModelScope.launch {
            // The response value is not used; success only triggers a request reload, which is
            // stored only if walletState is Success at that moment.
            repository.cancelWalletRequest(requestId)
                .onSuccess { response ->
                    // Refresh wallet requests after successful cancellation
                    loadWalletRequests()
                }
                .onFailure { error ->
                    _walletState.value = WalletState.Error(error.message ?: "Failed to cancel request")
                }
        }
    }
    
    /**
     * Nothing else clears a finished Success or Error, so the UI calls this once it has handled
     * the result to avoid showing it again.
     */
    fun resetAddMoneyState() {
        _addMoneyState.value = AddMoneyState.Idle
    }
    
    fun resetWithdrawState() {
        _withdrawState.value = WithdrawState.Idle
    }
    
    fun loadPendingStatus() {
        viewModelScope.launch {
            // Failure only prints to standard output; pendingStatus keeps its last value, which is
            // null until the first successful load.
            repository.getPendingStatus()
                .onSuccess { status ->
                    _pendingStatus.value = status
                }
                .onFailure { error ->
                    println("Failed to load pending status: ${error.message}")
                }
        }
    }
}
