/*
 * Wraps the bet slip in a full-width card inside a lazy list item, with the brand primary
 * background and 8 dp elevation. It lays out nothing itself and passes the game, wallet balance,
 * bet type, numbers, amount, NavController and BetViewModel straight to BetSlipContent under new
 * parameter names.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.ui.theme.BrandPrimary
import com.dorvatec.satkamatka.ui.viewmodels.BetViewModel

@Composable
internal fun LazyItemScope.BetSlipCard(
    selectedGame: State<Game?>,
    balance: State<Double>,
    navController: NavController,
    selectedBetType: State<BetType?>,
    betViewModel: BetViewModel,
    selectedNumbers: State<Map<String, String>>,
    betAmount: State<String>
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = BrandPrimary),
        elevation = CardDefaults.cardElevation(8.dp)
    ) {
        // The State holders are passed whole rather than unwrapped here, so any reads of their
        // values happen inside BetSlipContent and not in this card.
        BetSlipContent(
            currentGame = selectedGame,
            walletBalance = balance,
            navController = navController,
            selectedBetType = selectedBetType,
            betViewModel = betViewModel,
            selectedNumbers = selectedNumbers,
            betAmount = betAmount
        )
    }
}
