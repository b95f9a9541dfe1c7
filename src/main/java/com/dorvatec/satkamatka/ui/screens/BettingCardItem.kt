/*
 * Compose card where the user types a bet amount and sees validation and a potential winning
 * figure. The class reads state holders passed in by its caller, so the card recomposes when they
 * change. Each edit is filtered to digits and dots and written back to betAmount. Once a bet type
 * is chosen, the edit is also passed with the selected game, bet type and numbers to
 * calculateWinning. The minimum of 10 is checked twice from the same text, and the winning row
 * appears only when potentialWinning is above zero.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.ui.viewmodels.BetViewModel

/**
 * Keeps no state of its own. Only betAmount is written here, so the caller that owns it sees every
 * filtered edit. The other holders are only read.
 */
class BettingCardItem(
    private val selectedBetType: State<BetType?>,
    private val selectedGame: State<Game?>,
    private val betViewModel: BetViewModel,
    private val betAmount: MutableState<String>,
    private val selectedNumbers: MutableState<Map<String, String>>,
    private val potentialWinning: State<Double>
) {
    /**
     * The operator modifier lets an instance be called like a function with the lazy list item
     * scope.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFFEF3C7)),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
        ) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                Text(
                    text = "Bet Amount",
                    color = Color(0xFF92400E),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                
                Spacer(modifier = Modifier.height(8.dp))
                
                // isError ignores empty text. Text that fails to parse counts as 0.0, so "." or
                // "1.2.3" is flagged, as is "9.5". "10" passes.
                OutlinedTextField(
                    value = betAmount.value,
                    onValueChange = { newValue ->
                        // Keep only digits and decimal points
                        val filtered = newValue.filter { it.isDigit() || it == '.' }
                        betAmount.value = filtered
                        
                        // Recalculate potential winning when amount changes
                        selectedBetType.value?.let {
                            // Assumes a game is selected whenever a bet type is. The !! throws if
                            // selectedGame is still null.
                            val game = selectedGame.value!!
                            // Runs after betAmount.value is assigned, so it receives the filtered
                            // text, not the raw input. For example, typing "12a.5" passes "12.5".
                            // With no bet type selected, the let block is skipped and no
                            // calculation is made.
                            calculateWinning(
                                gameId = game.id,
                                betType = it,
                                betNumbers = selectedNumbers.value,
                                betAmount = betAmount.value,
                                betViewModel = betViewModel
                            )
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Enter Amount (₹)") },
                    isError = betAmount.value.isNotEmpty() && (betAmount.value.toDoubleOrNull() ?: 0.0) < 10.0,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Decimal
                    ),
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = Color(0xFFF59E0B),
                        unfocusedBorderColor = Color(0xFFD97706),
                        errorBorderColor = Color(0xFFDC2626),
                        focusedLabelColor = Color(0xFF92400E),
                        unfocusedLabelColor = Color(0xFF92400E),
                        errorLabelColor = Color(0xFFDC2626)
                    )
                )
                
                // Always display minimum bet information
                Spacer(modifier = Modifier.height(4.dp))
                // The hint text states the same minimum as the numeric checks, so changing the
                // limit means editing this text, the isError expression and the condition below.
                Text(
                    text = "Minimum bet amount: ₹10",
                    color = Color(0xFF92400E).copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodySmall,
                    fontStyle = FontStyle.Italic
                )
                
                // Repeats the isError test so the red message and the red border always agree.
                // Empty text shows neither, and "5" shows both.
                if (betAmount.value.isNotEmpty() && (betAmount.value.toDoubleOrNull() ?: 0.0) < 10.0) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "Bet amount must be at least ₹10",
                        color = Color(0xFFDC2626),
                        style = MaterialTheme.typography.bodySmall,
                        fontStyle = FontStyle.Italic
                    )
                }
                
                // Show potential winnings
                if (potentialWinning.value > 0) {
                    // A zero or negative potentialWinning hides the whole row.
                    Spacer(modifier = Modifier.height(8.dp))
                    
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Potential Winning:",
                            color = Color(0xFF92400E),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        
                        // String.format uses the device's default locale, so 95.0 shows as ₹95.00,
                        // though some locales print a comma as the decimal separator.
                        Text(
                            text = "₹${String.format("%.2f", potentialWinning.value)}",
                            color = Color(0xFF059669),
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                }
            }
        }
    }
}
