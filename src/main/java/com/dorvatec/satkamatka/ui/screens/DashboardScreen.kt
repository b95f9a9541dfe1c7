package com.dorvatec.satkamatka.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import com.dorvatec.satkamatka.ui.viewmodels.GameViewModel
import com.dorvatec.satkamatka.utils.HapticType
import com.dorvatec.satkamatka.utils.HapticUtils

private suspend fun refreshOnIo(authViewModel: AuthViewModel, gameViewModel: GameViewModel) {
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        loadDashboardData(authViewModel, gameViewModel)
    }
}



private suspend fun pullRefresh(
    context: Context,
    isRefreshing: MutableState<Boolean>,
    isLoadingGames: MutableState<Boolean>,
    authViewModel: AuthViewModel,
    gameViewModel: GameViewModel,
) {
    // Both flags are raised before the delay, so the indicator appears at once.
    isRefreshing.value = true
    isLoadingGames.value = true

    kotlinx.coroutines.delay(800)
    
    try {
        // A timeout throws TimeoutCancellationException, which is an Exception, so it lands in the
        // catch below and plays the error haptic.
        kotlinx.coroutines.withTimeout(15000L) { refreshOnIo(authViewModel, gameViewModel) }
        kotlinx.coroutines.delay(500)
        HapticUtils.performHapticFeedback(context = context, type = HapticType.SUCCESS)
    } catch (e: Exception) {
        android.util.Log.e("DashboardScreen", "Refresh failed: ${e.message}", e)
        HapticUtils.performHapticFeedback(context = context, type = HapticType.ERROR)
        kotlinx.coroutines.delay(1000)
    } finally {
        // Runs on success, failure or cancellation, so neither loading flag stays set.
        isRefreshing.value = false
        isLoadingGames.value = false
    }
}
