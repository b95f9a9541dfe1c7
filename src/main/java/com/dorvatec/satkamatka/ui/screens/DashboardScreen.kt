/*
 * Builds the post-login dashboard in Compose: a top bar with the balance and action icons, a
 * bottom bar, a pull-to-refresh list of today's games, and four alert dialogs. Data comes from
 * AuthViewModel and GameViewModel flows collected as state. DashboardScreen creates screen-local
 * MutableState flags for refreshing, loading, navigating and each dialog, then hands them to child
 * composables that change them. Refreshing runs through pullRefresh, which sets and clears the
 * flags around refreshOnIo. Route changes inside DashboardScreen go through the open helper and
 * its isNavigating guard, and logout only calls the view model, leaving navigation to the
 * authState effect.
 */
package com.dorvatec.satkamatka.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.ui.navigation.Screen
import com.dorvatec.satkamatka.ui.viewmodels.AuthState
import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import com.dorvatec.satkamatka.ui.viewmodels.GameState
import com.dorvatec.satkamatka.ui.viewmodels.GameViewModel
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory
import com.dorvatec.satkamatka.utils.HapticType
import com.dorvatec.satkamatka.utils.HapticUtils
import kotlinx.coroutines.launch

/**
 * Runs refreshDashboard on Dispatchers.IO so its work stays off the caller's thread; the caller
 * resumes only after it finishes or throws.
 */
private suspend fun refreshOnIo(authViewModel: AuthViewModel, gameViewModel: GameViewModel) {
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        refreshDashboard(authViewModel, gameViewModel)
    }
}



/**
 * Drives one pull-to-refresh cycle. DashboardScreen owns both flags, and the finally block resets
 * them, so the indicator and spinner clear on success, failure and timeout alike.
 */
private suspend fun pullRefresh(
    context: Context,
    isRefreshing: MutableState<Boolean>,
    isLoadingGames: MutableState<Boolean>,
    authViewModel: AuthViewModel,
    gameViewModel: GameViewModel,
) {
    isRefreshing.value = true
    isLoadingGames.value = true

    // The 800 ms pause comes before any refresh work, so even an instant refresh keeps the
    // indicator on screen at least that long.
    kotlinx.coroutines.delay(800)
    
    try {
        // After 15000 ms withTimeout throws TimeoutCancellationException, which is an Exception. A
        // slow refresh therefore lands in the catch branch below: it is logged, gives the error
        // haptic and pauses 1 s before the flags clear.
        kotlinx.coroutines.withTimeout(15000L) { refreshOnIo(authViewModel, gameViewModel) }
        // On success a 500 ms pause comes before the success haptic, so a successful refresh holds
        // the indicator for at least 1.3 s (800 + 500).
        kotlinx.coroutines.delay(500)
        HapticUtils.performHapticFeedback(context = context, type = HapticType.SUCCESS)
    } catch (e: Exception) {
        android.util.Log.e("DashboardScreen", "Refresh failed: ${e.message}", e)
        HapticUtils.performHapticFeedback(context = context, type = HapticType.ERROR)
        kotlinx.coroutines.delay(1000)
    } finally {
        isRefreshing.value = false
        isLoadingGames.value = false
    }
}

/**
 * Home after login: balance, today's games (sorted by GameViewModel), pull to refresh, the bottom
 * bar, and the ways to profile, game rates, winning history and logout.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    navController: NavController,
    authViewModel: AuthViewModel = viewModel(factory = ViewModelFactory(LocalContext.current)),
    gameViewModel: GameViewModel = viewModel(factory = ViewModelFactory(LocalContext.current))
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Kept as a State object rather than a delegated value, so child composables receive it and
    // read the balance themselves.
    val balance = authViewModel.balance.collectAsState()
    val authState by authViewModel.authState.collectAsState()
    val games by gameViewModel.activeGames.collectAsState()
    val gameState by gameViewModel.gameState.collectAsState()
    // These use plain remember, so they start false again if this composition is recreated. The
    // dialog flags are passed to the game card items together with selectedGameForDialog.
    val isRefreshing = remember { mutableStateOf(false) }
    val isLoadingGames = remember { mutableStateOf(false) }
    val isNavigating = remember { mutableStateOf(false) }
    val showPartialResultDialog = remember { mutableStateOf(false) }
    val showGameClosedDialog = remember { mutableStateOf(false) }
    val showResultDeclaredDialog = remember { mutableStateOf(false) }
    val showBalanceZeroDialog = remember { mutableStateOf(false) }
    val selectedGameForDialog = remember { mutableStateOf<Game?>(null) }

    // Keyed on Unit, so the first refresh and the socket reconnect run once each time the screen
    // enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        refreshDashboard(authViewModel, gameViewModel)
        reconnectSocketInBackground(authViewModel)
    }
    // Logout clears the saved session first; only then does the screen leave, so the clearing is
    // not cancelled with this screen's view models.
    LaunchedEffect(authState) {
        if (authState is AuthState.NotAuthenticated) {
            // popUpTo(0) with inclusive clears the back stack, so Back from the login screen does
            // not return to this dashboard.
            navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } }
            clearNavigatingAfterLogout(isNavigating)
        }
    }

    // Guards against double taps. The first call sets isNavigating and navigates, and later calls
    // do nothing until the flag is false again. The reset is left to clearNavigatingAfterDelay,
    // launched in this screen's scope.
    fun open(route: String) {
        if (!isNavigating.value) {
            isNavigating.value = true
            navController.navigate(route)
            coroutineScope.launch { clearNavigatingAfterDelay(isNavigating) }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Row { DashboardBalanceTitle(balance) } },
                actions = {
                    DashboardAction(Icons.Default.Star, "Game Rates") { open(Screen.GameRate.route) }
                    DashboardAction(Icons.Default.EmojiEvents, "Winning History") { open(Screen.WinningHistory.route) }
                    DashboardAction(Icons.Default.Person, "Profile") { open(Screen.Profile.route) }
                    // Logout waits for the saved session's check, which would otherwise log back in.
                    DashboardAction(Icons.Default.Logout, "Logout", enabled = authState is AuthState.Authenticated) {
                        // Only the view model is told here; the move to login follows from the
                        // authState effect above once the state becomes NotAuthenticated.
                        HapticUtils.performHapticFeedback(context, type = HapticType.LIGHT_CLICK)
                        authViewModel.logout()
                    }
                }
            )
        },
        bottomBar = {
            BottomAppBar { DashboardBottomBarContent(context, navController, coroutineScope, isNavigating).invoke(this) }
        }
    ) { paddingValues ->
        PullToRefreshBox(
            isRefreshing = isRefreshing.value,
            onRefresh = {
                coroutineScope.launch {
                    // Launched in the screen's coroutine scope, so leaving the screen cancels a
                    // refresh that is still running.
                    pullRefresh(context, isRefreshing, isLoadingGames, authViewModel, gameViewModel)
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                item { BalanceCard(balance) }
                item {
                    Text(
                        text = "Today's Games",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Copied into a local val because a delegated property cannot be smart cast; the
                // copy lets state.message compile after the GameState.Error check.
                val state = gameState
                // Shown only when the list is empty, and an error outranks loading. An Error state
                // shows its message even while isLoadingGames is true. A spinner appears when
                // either GameState.Loading or a pull refresh is in progress.
                if (games.isEmpty()) {
                    item {
                        Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                            when {
                                state is GameState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                                state is GameState.Loading || isLoadingGames.value -> CircularProgressIndicator()
                                else -> Text("No games today")
                            }
                        }
                    }
                }
                // Items are keyed by game id so each card keeps its state when the list reorders.
                // LazyColumn rejects duplicate keys, so ids must be unique within games.
                items(games, key = { it.id }) { game ->
                    DashboardGameCardItem(
                        game,
                        balance,
                        navController,
                        coroutineScope,
                        context,
                        isNavigating,
                        showPartialResultDialog,
                        selectedGameForDialog,
                        showGameClosedDialog,
                        showResultDeclaredDialog,
                        showBalanceZeroDialog
                    ).invoke(this, currentComposer, 0)
                }
            }
        }
    }

    // The dialogs read the game stored at this recomposition. marketName prefers marketId.name,
    // then marketName, then empty: marketId null with marketName "Day" gives "Day", and both null
    // gives "".
    val dialogGame = selectedGameForDialog.value
    val marketName = dialogGame?.marketId?.name ?: dialogGame?.marketName ?: ""
    // Each dialog has its own flag, so more than one can be up at once, and all of them read the
    // same selectedGameForDialog.
    if (showPartialResultDialog.value) {
        DashboardDialog(
            title = "Open Result Declared",
            text = "$marketName: ${dialogGame?.winningNumbers?.displayText ?: ""}\n${dialogGame?.getBettingReasonText() ?: ""}",
            onDismiss = { showPartialResultDialog.value = false }
        )
    }
    if (showGameClosedDialog.value) {
        DashboardDialog(
            title = "Game Closed",
            text = "$marketName: ${dialogGame?.getBettingReasonText() ?: ""}",
            onDismiss = { showGameClosedDialog.value = false }
        )
    }
    if (showResultDeclaredDialog.value) {
        DashboardDialog(
            title = "Result Declared",
            text = "$marketName: ${dialogGame?.winningNumbers?.displayText ?: ""}",
            onDismiss = { showResultDeclaredDialog.value = false },
            actionLabel = "View Results",
            onAction = dialogGame?.marketId?.id?.let { { open(Screen.GameResults.createRoute(it)) } }
        )
    }
    // The Add Money action goes through open, so it obeys the same isNavigating guard as the top
    // bar icons.
    if (showBalanceZeroDialog.value) {
        DashboardDialog(
            title = "Insufficient Balance",
            text = "Add money to your wallet to place bets.",
            onDismiss = { showBalanceZeroDialog.value = false },
            actionLabel = "Add Money",
            onAction = { open(Screen.Wallet.route) }
        )
    }
}

/**
 * The label also serves as the icon's content description, which screen readers announce.
 */
@Composable
private fun DashboardAction(icon: ImageVector, label: String, enabled: Boolean = true, onClick: () -> Unit) {
    IconButton(onClick = onClick, enabled = enabled) {
        Icon(icon, contentDescription = label, tint = MaterialTheme.colorScheme.primary)
    }
}

@Composable
private fun DashboardDialog(
    title: String,
    text: String,
    onDismiss: () -> Unit,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null
) {
    // OK and taps outside both call onDismiss. The optional second button sits in the
    // dismissButton slot and appears only when both actionLabel and onAction are given; it closes
    // the dialog before running the action.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onDismiss) { Text("OK") } },
        dismissButton = if (actionLabel != null && onAction != null) {
            { TextButton(onClick = { onDismiss(); onAction() }) { Text(actionLabel) } }
        } else null
    )
}
