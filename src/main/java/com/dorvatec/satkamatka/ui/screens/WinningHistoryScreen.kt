/*
 * Starts a load once on entry and collects two flows: a status state and the loaded data. While
 * data is present, the screen shows a list with the stats item first, followed by the records or
 * an empty message. Without data, it shows the error message for an Error state and a spinner
 * otherwise. Because data is checked before the state, a later error does not replace a list that
 * is already loaded. Pull to refresh sets the flag and hands it to RefreshWinningHistory.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory
import com.dorvatec.satkamatka.ui.viewmodels.WinningHistoryState
import com.dorvatec.satkamatka.ui.viewmodels.WinningHistoryViewModel
import kotlinx.coroutines.launch

/**
 * Stats card and the winning records; pull down to reload.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WinningHistoryScreen(
    navController: NavController,
    viewModel: WinningHistoryViewModel = viewModel(factory = ViewModelFactory(LocalContext.current))
) {
    // The status flow is read only in the no-data branch, to choose between the error message and
    // the spinner.
    val state by viewModel.winningHistoryState.collectAsState()
    val historyData by viewModel.winningHistoryData.collectAsState()
    // Set to true when the pull starts; RefreshWinningHistory receives it.
    val isRefreshing = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so the history loads once each time the screen enters composition.
    LaunchedEffect(Unit) { viewModel.loadWinningHistory() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Winning History", fontWeight = FontWeight.Bold) },
                navigationIcon = { WinningNavIcon(navController).invoke() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        }
    ) { paddingValues ->
        PullToRefreshBox(
            isRefreshing = isRefreshing.value,
            onRefresh = {
                isRefreshing.value = true
                scope.launch { RefreshWinningHistory(viewModel, isRefreshing).invoke(this) }
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Copied to a local val because a delegated property cannot be smart-cast to non-null.
            val data = historyData
            if (data != null) {
                val records = data.winnings
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The stats item is always first, even when there are no records.
                    item { WinningStatsItem(data).invoke(this) }
                    if (records.isEmpty()) {
                        item { Text("No winnings yet", style = MaterialTheme.typography.bodyLarge) }
                    }
                    // With a null key, items are keyed by position, so item state follows the
                    // index rather than the record when the list changes.
                    items(
                        count = records.size,
                        key = null,
                        contentType = ItemContentTypeLookup(ItemsNoContentType, records)
                    ) { index -> WinningRecordItemContent(records).invoke(this, index) }
                }
            } else {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // Copied to a local for the same smart-cast reason as data above.
                    val current = state
                    if (current is WinningHistoryState.Error) {
                        Text(current.message, color = Color(0xFFDC2626))
                    } else {
                        // The spinner covers every state without data that is not Error, including
                        // the first load.
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }
}
