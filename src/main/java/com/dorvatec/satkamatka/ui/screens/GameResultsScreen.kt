/*
 * Shows one market's result history from GameViewModel. Entering the screen, or a new marketId,
 * asks the view model to load. Two flows drive the list: gameResults supplies the data, and
 * gameResultsState supplies the loading, error or empty line above it. Each row is a
 * GameResultCard, whose date comes from resultDate converting the backend's instant to an India
 * date.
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import com.dorvatec.satkamatka.data.models.GameResult
import com.dorvatec.satkamatka.ui.theme.BrandPrimary
import com.dorvatec.satkamatka.ui.viewmodels.GameResultsState
import com.dorvatec.satkamatka.ui.viewmodels.GameViewModel
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Earlier results of one market: the total, then a card per result; refresh reloads, and leaving
 * clears the results.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GameResultsScreen(
    navController: NavController,
    marketId: String,
    gameViewModel: GameViewModel = viewModel(factory = ViewModelFactory(LocalContext.current))
) {
    // Kept as a State rather than delegated, so the State object itself can be handed to
    // ItemCardContent.
    val gameResults = gameViewModel.gameResults.collectAsState()
    val resultsState by gameViewModel.gameResultsState.collectAsState()

    // Keyed on marketId, the load runs when the screen enters composition and again when the id
    // changes. What GameResultsDisposableEffect returns is the disposal, which runs on leaving or
    // before such a reload.
    DisposableEffect(marketId) {
        gameViewModel.loadGameResults(marketId)
        GameResultsDisposableEffect(gameViewModel)
    }

    // The title reads "Game Results" until the loaded data carries a marketName.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(gameResults.value?.marketName ?: "Game Results", fontWeight = FontWeight.Bold) },
                navigationIcon = { NavigationIconContent(navController) },
                actions = { TopBarActionsContent(gameViewModel, marketId) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = BrandPrimary,
                    titleContentColor = Color.White
                )
            )
        }
    ) { paddingValues ->
        val results = gameResults.value?.results ?: emptyList()
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The summary item is always first, whatever the load state.
            item { ItemCardContent(gameResults) }
            // At most one status line is added: a spinner while Loading, the message on Error, or
            // "No results yet" on Success with an empty list. Any other state adds none.
            when (val state = resultsState) {
                is GameResultsState.Loading -> item {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
                is GameResultsState.Error -> item { Text(state.message, color = MaterialTheme.colorScheme.error) }
                is GameResultsState.Success -> if (results.isEmpty()) item { Text("No results yet") }
                else -> {}
            }
            // Rows come from gameResults alone, not from resultsState, so results already held
            // stay listed under a spinner or an error. Keys are each result's id, and LazyColumn
            // rejects duplicate keys, so ids must be unique within the list.
            items(
                count = results.size,
                key = ItemsKeyLookup({ it.id }, results),
                contentType = ItemsContentTypeLookup(ItemsDefaultContentType, results),
                itemContent = ItemsContent(results)
            )
        }
    }
}

/**
 * One declared result: date, market, times and the winning numbers.
 */
@Composable
internal fun GameResultCard(result: GameResult) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(resultDate(result.gameDate), fontWeight = FontWeight.Bold)
                Text(result.marketName, style = MaterialTheme.typography.bodyMedium)
                Text(
                    "${formatBettingTime(result.openTime)} - ${formatBettingTime(result.closeTime)}",
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // A result without winningNumbers shows the masked placeholder.
            Text(
                text = result.winningNumbers?.displayText ?: "***-**-***",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = Color(0xFFDC2626)
            )
        }
    }
}

/** The game's day as dated in IST (the backend sends IST midnight as an instant). */
private fun resultDate(gameDate: String): String = try {
    // gameDate must be an ISO-8601 instant. Converting to Asia/Kolkata (UTC+05:30) gives the India
    // calendar day, so an instant at 18:30Z is shown as the next day, 00:00 IST.
    Instant.parse(gameDate).atZone(ZoneId.of("Asia/Kolkata")).format(DateTimeFormatter.ofPattern("dd MMM yyyy"))
} catch (e: Exception) {
    // Any parse failure, such as a plain date without a time, shows the raw string instead of
    // throwing.
    gameDate
}
