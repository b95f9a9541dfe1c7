/*
 * Keeps the signed-in user, the points balance and the auth state as read-only StateFlows for the
 * UI. Coroutines in viewModelScope call AuthRepository and fold its Result values into those
 * flows. On creation the view model checks for a saved session, which either loads the profile or
 * marks the user signed out. Login and register move from Loading to Authenticated, with user and
 * balance set, or to Error with a message. Password changes report through their own busy flag and
 * result text and never touch authState.
 */
package com.dorvatec.satkamatka.ui.viewmodels

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorvatec.satkamatka.data.models.LoginRequest
import com.dorvatec.satkamatka.data.models.RegisterRequest
import com.dorvatec.satkamatka.data.models.User
import com.dorvatec.satkamatka.data.repository.AuthRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The context is handed to a single AuthRepository built with this view model and used by every
 * call below.
 */
class AuthViewModel(private val context: Context) : ViewModel() {
    private val authRepository = AuthRepository(context)
    
    /**
     * Starts as Loading, the same state checkAuthStatus sets first, so the UI shows no other state
     * before the saved-session check resolves.
     */
    private val _authState = MutableStateFlow<AuthState>(AuthState.Loading)
    val authState: StateFlow<AuthState> = _authState.asStateFlow()
    
    private val _user = MutableStateFlow<User?>(null)
    val user: StateFlow<User?> = _user.asStateFlow()
    
    /**
     * Held apart from user.pointsBalance so refreshBalance can change it alone; login, register
     * and profile loads copy pointsBalance into it, and logout resets it to 0.0.
     */
    private val _balance = MutableStateFlow(0.0)
    val balance: StateFlow<Double> = _balance.asStateFlow()
    
    private val _isChangingPassword = MutableStateFlow(false)
    val isChangingPassword: StateFlow<Boolean> = _isChangingPassword.asStateFlow()
    
    /**
     * Null means there is nothing to show; otherwise it holds the repository's success message or
     * an error text.
     */
    private val _changePasswordResult = MutableStateFlow<String?>(null)
    val changePasswordResult: StateFlow<String?> = _changePasswordResult.asStateFlow()
    
    init {
        checkAuthStatus()
    }
    
    private fun checkAuthStatus() {
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            
            try {
                // A saved session alone does not give Authenticated: loadUserProfile sets the
                // final state, and a failed profile fetch ends in Error rather than
                // NotAuthenticated.
                if (authRepository.loadSavedAuth()) {
                    // Try to get user profile
                    loadUserProfile()
                } else {
                    _authState.value = AuthState.NotAuthenticated
                }
            } catch (e: Exception) {
                // Catches exceptions thrown by loadSavedAuth; loadUserProfile catches its own and
                // never rethrows.
                _authState.value = AuthState.Error(e.message ?: "Unknown error occurred")
            }
        }
    }
    
    fun login(mobile: String, password: String) {
        viewModelScope.launch {
            println("🔐 AuthViewModel: Starting login for mobile: $mobile")
            _authState.value = AuthState.Loading
            
            try {
                // A failure can arrive either as a failed Result or as a thrown exception, and
                // both paths end in Error with the message or the fallback text.
                val result = authRepository.login(LoginRequest(mobile, password))
                result.fold(
                    onSuccess = { authResponse ->
                        println("✅ AuthViewModel: Login successful, user: ${authResponse.user.name}")
                        _user.value = authResponse.user
                        _balance.value = authResponse.user.pointsBalance
                        _authState.value = AuthState.Authenticated
                    },
                    onFailure = { error ->
                        println("❌ AuthViewModel: Login failed with exception: ${error.message}")
                        val errorMessage = error.message ?: "Unknown error occurred"
                        println("❌ AuthViewModel: Setting error state with message: $errorMessage")
                        _authState.value = AuthState.Error(errorMessage)
                    }
                )
            } catch (e: Exception) {
                println("❌ AuthViewModel: Exception during login: ${e.message}")
                val errorMessage = e.message ?: "Unknown error occurred"
                println("❌ AuthViewModel: Setting error state with message: $errorMessage")
                _authState.value = AuthState.Error(errorMessage)
            }
        }
    }
    
    fun register(name: String, mobile: String, password: String) {
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            
            try {
                // Mirrors login: a success sets user and balance before Authenticated, so
                // observers of authState already find both filled in.
                val result = authRepository.register(RegisterRequest(name, mobile, password))
                result.fold(
                    onSuccess = { authResponse ->
                        _user.value = authResponse.user
                        _balance.value = authResponse.user.pointsBalance
                        _authState.value = AuthState.Authenticated
                    },
                    onFailure = { error ->
                        _authState.value = AuthState.Error(error.message ?: "Unknown error occurred")
                    }
                )
            } catch (e: Exception) {
                _authState.value = AuthState.Error(e.message ?: "Unknown error occurred")
            }
        }
    }
    
    fun logout() {
        viewModelScope.launch {
            // Local state is cleared only after authRepository.logout() returns, and there is no
            // try here.
            authRepository.logout()
            _user.value = null
            _balance.value = 0.0
            _authState.value = AuthState.NotAuthenticated
        }
    }
    
    /**
     * Runs inside the caller's coroutine rather than launching its own, so the state it sets is
     * the last one checkAuthStatus produces.
     */
    private suspend fun loadUserProfile() {
        try {
            println("🔄 AuthViewModel: Loading user profile...")
            val result = authRepository.getProfile()
            result.fold(
                onSuccess = { user ->
                    println("✅ AuthViewModel: Profile loaded - User: ${user.name}, Balance: ${user.pointsBalance}")
                    _user.value = user
                    _balance.value = user.pointsBalance
                    println("💰 AuthViewModel: Balance updated to: ${user.pointsBalance}")
                    _authState.value = AuthState.Authenticated
                },
                onFailure = { error ->
                    println("❌ AuthViewModel: Failed to load profile: ${error.message}")
                    _authState.value = AuthState.Error(error.message ?: "Unknown error occurred")
                }
            )
        } catch (e: Exception) {
            println("❌ AuthViewModel: Exception loading profile: ${e.message}")
            _authState.value = AuthState.Error(e.message ?: "Unknown error occurred")
        }
    }
    
    /**
     * Never sets Loading and never touches authState or user; only a successful Result changes
     * balance.
     */
    fun refreshBalance() {
        viewModelScope.launch {
            try {
                val result = authRepository.getBalance()
                result.fold(
                    onSuccess = { newBalance ->
                        _balance.value = newBalance
                    },
                    onFailure = { }
                )
            } catch (e: Exception) {
                // Failures leave the current balance unchanged
            }
        }
    }
    
    fun changePassword(currentPassword: String, newPassword: String) {
        viewModelScope.launch {
            _isChangingPassword.value = true
            // Cleared before the call so that a message left over from an earlier attempt is not
            // read as the outcome of this one.
            _changePasswordResult.value = null
            
            try {
                val result = authRepository.changePassword(currentPassword, newPassword)
                result.fold(
                    onSuccess = { message ->
                        _changePasswordResult.value = message
                        println("✅ AuthViewModel: Password changed successfully")
                    },
                    onFailure = { error ->
                        _changePasswordResult.value = error.message ?: "Failed to change password"
                        println("❌ AuthViewModel: Failed to change password: ${error.message}")
                    }
                )
            } catch (e: Exception) {
                _changePasswordResult.value = e.message ?: "Failed to change password"
                println("❌ AuthViewModel: Exception changing password: ${e.message}")
            } finally {
                // Runs after success, failure or exception alike, so the busy flag always returns
                // to false.
                _isChangingPassword.value = false
            }
        }
    }
    
    fun clearChangePasswordResult() {
        // Resets to null, the value each new changePassword call also starts from.
        _changePasswordResult.value = null
    }
    
    override fun onCleared() {
        super.onCleared()
        // No socket functionality to clean up
    }
    
    fun reconnectSocket() {
        // No socket functionality in AuthViewModel
    }
}
