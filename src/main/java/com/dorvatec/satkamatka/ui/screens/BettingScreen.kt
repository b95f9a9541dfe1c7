/*
 * Bet placement screen. On entry it stores the bet type from the route and loads the game, showing
 * a spinner until a game is selected. The typed amount and numbers live in remembered states that
 * are handed to the list items. A change in the numbers triggers a new potential-winning
 * calculation through calculateWinning, and a successful bet refreshes the balance held by the
 * auth view model. The list shows, in order, the bet-type item, the number entry, the betting
 * card, an error item while a bet has failed, and the bet slip.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import com.dorvatec.satkamatka.ui.viewmodels.BetState
import com.dorvatec.satkamatka.ui.viewmodels.BetViewModel
import com.dorvatec.satkamatka.ui.viewmodels.GameViewModel
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory

@Composable
fun BettingScreen(
    navController: NavController,
    gameId: String?,
    betType: String?,
    gameViewModel: GameViewModel = viewModel(factory = ViewModelFactory(LocalContext.current)),
    betViewModel: BetViewModel = viewModel(factory = ViewModelFactory(LocalContext.current)),
    authViewModel: AuthViewModel = viewModel(factory = ViewModelFactory(LocalContext.current))
) {
    // Captured here because LocalContext can only be read during composition, not inside the
    // effect below.
    val context = LocalContext.current
    val selectedGame = gameViewModel.selectedGame.collectAsState()
    val selectedBetType = gameViewModel.selectedBetType.collectAsState()
    val balance = authViewModel.balance.collectAsState()
    val betState = betViewModel.betState.collectAsState()
    val potentialWinning = betViewModel.potentialWinning.collectAsState()
    val betAmount = remember { mutableStateOf("") }
    val selectedNumbers = remember { mutableStateOf(mapOf<String, String>()) }

    // Keyed on both route arguments, so a change in either one runs the setup again.
    LaunchedEffect(gameId, betType) {
        // valueOf throws IllegalArgumentException unless the string is an exact constant name,
        // such as "JODI".
        betType?.let { gameViewModel.setSelectedBetType(BetType.valueOf(it)) }
        // Without a game id the screen leaves at once by popping the back stack.
        if (gameId != null) loadGameDetails(context, gameId, navController, gameViewModel) else navController.popBackStack()
    }
    // New numbers give a new potential winning for the amount already typed.
    LaunchedEffect(selectedNumbers.value) {
        // Only a change in the numbers map restarts this effect. If the game or the bet type is
        // still null, nothing is calculated.
        val game = selectedGame.value
        val type = selectedBetType.value
        if (game != null && type != null) {
            calculateWinning(game.id, type, selectedNumbers.value, betAmount.value, betViewModel)
        }
    }
    // The bet view model refreshes a balance of its own, so this screen's balance is refreshed here.
    LaunchedEffect(betState.value) {
        // Runs each time betState changes to Success, not on every recomposition.
        if (betState.value == BetState.Success) authViewModel.refreshBalance()
    }

    Scaffold(
        topBar = { BackTopBar(selectedBetType.value?.displayName ?: "Place Bet", navController) }
    ) { paddingValues ->
        if (selectedGame.value == null) {
            Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            LazyColumn(
                contentPadding = PaddingValues(bottom = 32.dp),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                item { BetTypeSelectionItem(selectedGame) }
                item { BetNumbersItem(selectedBetType, selectedNumbers, selectedGame) }
                item {
                    BettingCardItem(selectedBetType, selectedGame, betViewModel, betAmount, selectedNumbers, potentialWinning)
                        .invoke(this)
                }
                // The error item is in the list only while betState is Error, and it disappears on
                // the next state change.
                if (betState.value is BetState.Error) {
                    item { with(BettingErrorItem(betState)) { invoke() } }
                }
                item {
                    // The slip receives the State holders rather than their values and reads them
                    // during its own composition.
                    BetSlipCard(selectedGame, balance, navController, selectedBetType, betViewModel, selectedNumbers, betAmount)
                }
            }
        }
    }
}

/**
 * Asks the server for the potential winning once the amount is at least ₹10 and the numbers are
 * complete; otherwise clears the shown value.
 */
internal fun calculateWinning(
    gameId: String,
    betType: BetType,
    betNumbers: Map<String, String>,
    betAmount: String,
    betViewModel: BetViewModel
) {
    // Text that does not parse, such as "abc", gives null and clears the shown value.
    val amount = betAmount.toDoubleOrNull()
    // For example, "25" with a half sangam that has no panna clears the value; the same amount
    // with complete numbers reaches the server as 25.0.
    if (amount == null || amount < 10.0 || !betNumbersComplete(betType, betNumbers)) {
        betViewModel.clearPotentialWinning()
        return
    }
    // The bet type travels as its constant name, for example "JODI".
    betViewModel.calculateWinning(gameId, betType.name, betNumbers, amount)
}
