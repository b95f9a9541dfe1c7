/*
 * Bet slip shown under the betting form. It reads the current values of the State holders it is
 * given and collects BetViewModel.betState. From these it derives whether a bet can be placed. It
 * then draws the summary lines, a success note with a link to the bet history, and the place-bet
 * button, which sends the game id, the bet type name, the numbers and the parsed amount to
 * BetViewModel.placeBet.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.ui.navigation.Screen
import com.dorvatec.satkamatka.ui.viewmodels.BetState
import com.dorvatec.satkamatka.ui.viewmodels.BetViewModel

/**
 * Bet summary and the place-bet button; the button is enabled only for an amount of at least ₹10
 * and complete numbers, and not while a bet is being placed.
 */
@Composable
internal fun BetSlipContent(
    currentGame: State<Game?>,
    walletBalance: State<Double>,
    navController: NavController,
    selectedBetType: State<BetType?>,
    betViewModel: BetViewModel,
    selectedNumbers: State<Map<String, String>>,
    betAmount: State<String>
) {
    val betState by betViewModel.betState.collectAsState()
    val game = currentGame.value
    val betType = selectedBetType.value
    // Text that does not parse counts as 0.0, so it fails the ₹10 check: "9.5" gives 9.5 and
    // fails, while "10" passes.
    val amount = betAmount.value.toDoubleOrNull() ?: 0.0
    // Loading disables the button, so a second tap while a request is running places nothing.
    val canPlace = game != null && betType != null && amount >= 10.0 &&
            betNumbersComplete(betType, selectedNumbers.value) && betState != BetState.Loading

    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text("Bet Slip", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        BetSlipLine("Game", game?.marketId?.name ?: game?.marketName ?: "-")
        BetSlipLine("Bet Type", betType?.displayName ?: "-")
        // Shows only the values, in the map's iteration order, so type entries appear as well:
        // {ank_type=OPEN, ank_value=5} shows "OPEN 5".
        BetSlipLine("Numbers", selectedNumbers.value.values.joinToString(" ").ifEmpty { "-" })
        // Shows the raw text, not the parsed amount; empty text shows ₹0.
        BetSlipLine("Amount", "₹${betAmount.value.ifEmpty { "0" }}")
        BetSlipLine("Balance", "₹${String.format("%.2f", walletBalance.value)}")

        // The note stays visible for as long as betState remains Success.
        if (betState == BetState.Success) {
            Text("✅ Bet placed successfully!", color = Color(0xFF34D399), fontWeight = FontWeight.Bold)
            TextButton(onClick = { navController.navigate(Screen.BetHistory.route) }) {
                Text("View My Bets", color = Color.White)
            }
        }

        // The !! in the click handler holds because the button is enabled only when canPlace is
        // true, and that requires both the game and the bet type to be non-null.
        Button(
            onClick = { betViewModel.placeBet(game!!.id, betType!!.name, selectedNumbers.value, amount) },
            enabled = canPlace,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFDC2626),
                contentColor = Color.White,
                disabledContainerColor = Color(0xFF6B7280),
                disabledContentColor = Color(0xFFE5E7EB)
            )
        ) {
            // The spinner replaces the label only during Loading.
            if (betState == BetState.Loading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text("Place Bet", fontWeight = FontWeight.Bold)
            }
        }
    }
}

@Composable
private fun BetSlipLine(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyMedium)
        Text(value, color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
    }
}
