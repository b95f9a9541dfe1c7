/*
 * Bet history screen. It collects BetViewModel.myBets and asks the view model to load the bets
 * once the screen enters composition. There is no separate loading state: an empty list shows the
 * placeholder, and any other list becomes one card per bet. Each card shows the market name, the
 * status in its own colour, the bet type's display name, the numbers, the stake, and either the
 * amount won or the potential winning.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.Bet
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.ui.theme.BrandPrimary
import com.dorvatec.satkamatka.ui.viewmodels.BetViewModel
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory

/**
 * The user's bets in the order the server sends them.
 */
@Composable
fun BetHistoryScreen(
    navController: NavController,
    betViewModel: BetViewModel = viewModel(factory = ViewModelFactory(LocalContext.current))
) {
    val myBets by betViewModel.myBets.collectAsState()

    // Keyed on Unit, so loading runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { betViewModel.loadMyBets() }

    Scaffold(
        topBar = { BackTopBar("Bet History", navController) }
    ) { paddingValues ->
        if (myBets.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.Center) {
                Text("No bets placed yet", style = MaterialTheme.typography.bodyLarge)
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keys are bet ids and must be unique within the list; LazyColumn rejects
                // duplicate keys.
                items(myBets, key = { it.id }) { bet -> BetHistoryCard(bet) }
            }
        }
    }
}

@Composable
private fun BetHistoryCard(bet: Bet) {
    // The status is matched as the exact string "WON"; any other spelling counts as not won.
    val won = bet.status == "WON"
    Card(
        modifier = Modifier.fillMaxWidth(),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Prefers the market object's name, then marketName, then "Unknown Game".
                Text(
                    text = bet.game.marketId?.name ?: bet.game.marketName ?: "Unknown Game",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                // WON is drawn green, LOST red, and any other status in the brand colour.
                Text(
                    text = bet.status,
                    fontWeight = FontWeight.Bold,
                    color = when (bet.status) {
                        "WON" -> Color(0xFF059669)
                        "LOST" -> Color(0xFFDC2626)
                        else -> BrandPrimary
                    }
                )
            }
            // The stored betType string is matched against the enum constant names: "JODI" shows
            // BetType.JODI.displayName, and an unknown string is shown as it is.
            Text(BetType.values().find { it.name == bet.betType }?.displayName ?: bet.betType)
            // A map {jodi=45} prints "Numbers: jodi: 45", a null map prints "-", and an empty map
            // leaves the text after "Numbers: " blank.
            Text(
                text = "Numbers: " + (bet.selectedNumbers?.entries?.joinToString { "${it.key}: ${it.value}" } ?: "-"),
                style = MaterialTheme.typography.bodyMedium
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Two decimals: an amount of 50.0 shows ₹50.00.
                Text("Amount: ₹${String.format("%.2f", bet.amount)}", style = MaterialTheme.typography.bodyMedium)
                // A won bet shows winningAmount, or 0.00 when it is null; every other bet shows
                // potentialWinning.
                Text(
                    text = if (won) "Won: ₹${String.format("%.2f", bet.winningAmount ?: 0.0)}"
                    else "Potential: ₹${String.format("%.2f", bet.potentialWinning)}",
                    color = if (won) Color(0xFF059669) else MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
