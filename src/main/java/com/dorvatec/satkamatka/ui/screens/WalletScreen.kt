/*
 * Gets an AuthViewModel for the balance and a WalletViewModel for the tabs, both from the same
 * factory. The selected tab index survives recreation through rememberSaveable, while the refresh
 * flag does not. A pull sets the refresh flag and launches WalletPullRefreshAction with both view
 * models, the tab state and the flag. WalletTabContent picks what each tab shows inside
 * AnimatedContent. The three tab composables below supply that content.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dorvatec.satkamatka.ui.navigation.Screen
import com.dorvatec.satkamatka.ui.theme.BrandPrimary
import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory
import com.dorvatec.satkamatka.ui.viewmodels.WalletState
import com.dorvatec.satkamatka.ui.viewmodels.WalletViewModel
import kotlinx.coroutines.launch

/**
 * Shared by the back button and the tab cards so both draw the same gradient.
 */
private val walletGradient = listOf(BrandPrimary, Color(0xFF3B82F6))

/**
 * Balance, then the Add money / Withdraw / History tabs; pulling the tab content down refreshes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WalletScreen(navController: NavController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val authViewModel: AuthViewModel = viewModel(factory = ViewModelFactory(context))
    val walletViewModel: WalletViewModel = viewModel(factory = ViewModelFactory(context))
    val balance = authViewModel.balance.collectAsState()
    // The index follows the order of the tab title list below: 0 is Add Money, 1 is Withdraw and 2
    // is History. The first visit starts on index 0.
    val selectedTab = rememberSaveable { mutableStateOf(0) }
    // Plain remember is enough for this flag because a refresh in progress is not worth restoring
    // after recreation.
    val isRefreshing = remember { mutableStateOf(false) }

    // Runs on every return to the wallet, so a withdrawal made meanwhile shows as pending
    LaunchedEffect(Unit) { walletViewModel.loadPendingStatus() }

    // The refresh flag is set before the coroutine is launched, so the indicator appears on the
    // same frame as the pull. WalletPullRefreshAction receives the flag.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("My Wallet", fontWeight = FontWeight.Bold) },
                navigationIcon = { WalletBackButtonContent(navController, walletGradient).invoke() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = BrandPrimary,
                    titleContentColor = Color.White,
                    navigationIconContentColor = Color.White
                )
            )
        }
    ) { paddingValues ->
        PullToRefreshBox(
            isRefreshing = isRefreshing.value,
            onRefresh = {
                isRefreshing.value = true
                scope.launch { WalletPullRefreshAction(authViewModel, walletViewModel, selectedTab, isRefreshing).invoke() }
            },
            modifier = Modifier.fillMaxSize().padding(paddingValues)
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // BalanceCard receives the State object rather than its value.
                BalanceCard(balance)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each tab card has weight 1f, so the three cards split the row width equally.
                    listOf("Add Money", "Withdraw", "History").forEachIndexed { index, title ->
                        Card(onClick = { selectedTab.value = index }, modifier = Modifier.weight(1f)) {
                            EnhancedTabCardContent(selectedTab.value == index, walletGradient, title).invoke(this)
                        }
                    }
                }
                // Switching tabs animates between contents keyed by the index. The weight gives
                // the tab the rest of the column height, which the scrolling column and LazyColumn
                // inside need as a bounded height.
                AnimatedContent(targetState = selectedTab.value, modifier = Modifier.weight(1f), label = "walletTab") { tab ->
                    WalletTabContent(navController, walletViewModel).invoke(this, tab)
                }
            }
        }
    }
}

/**
 * The Add Money tab only explains the flow and navigates to Screen.AddMoney. It loads nothing
 * itself.
 */
@Composable
internal fun EnhancedAddMoneyTab(navController: NavController) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("Add Money via UPI", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Text("Pay with any UPI app; the amount is credited once approved.", style = MaterialTheme.typography.bodySmall, color = Color.Gray)
        Button(
            onClick = { navController.navigate(Screen.AddMoney.route) },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = BrandPrimary)
        ) { Text("Add Money Now") }
    }
}

@Composable
internal fun EnhancedWithdrawTab(navController: NavController, walletViewModel: WalletViewModel) {
    // Both pendingStatus and its pendingWithdrawal must be non-null before the pending line
    // appears.
    val pendingStatus by walletViewModel.pendingStatus.collectAsState()
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("Withdraw to UPI", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Text("Withdrawals are paid out after admin approval.", style = MaterialTheme.typography.bodySmall, color = Color.Gray)
        pendingStatus?.pendingWithdrawal?.let {
            // The amount is printed as stored, with no number formatting.
            Text("Pending withdrawal of ₹${it.amount}", color = Color(0xFFDC2626))
        }
        Button(
            onClick = { navController.navigate(Screen.Withdraw.route) },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = BrandPrimary)
        ) { Text("Withdraw Now") }
    }
}

@Composable
internal fun EnhancedHistoryTab(walletViewModel: WalletViewModel) {
    val walletState = walletViewModel.walletState.collectAsState()
    val transactions by walletViewModel.transactionHistory.collectAsState()
    // AnimatedContent brings this tab into composition on each switch to it, so the history
    // reloads every time the tab is opened.
    LaunchedEffect(Unit) { walletViewModel.loadTransactionHistory() }
    LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The error item sits above the list, and any transactions already loaded are still shown
        // below it.
        if (walletState.value is WalletState.Error) {
            item { EnhancedHistoryErrorItem(walletState).invoke(this) }
        }
        // When the history is empty, this message can appear together with the error item.
        if (transactions.isEmpty()) {
            item { Text("No transactions yet", color = Color.Gray) }
        }
        // Keys come from each transaction's id, so a row's state stays with its transaction when
        // the list changes. LazyColumn requires unique keys, so two transactions with the same id
        // would make it throw.
        items(
            count = transactions.size,
            key = EnhancedHistoryKeyLookup({ it.id }, transactions),
            contentType = EnhancedHistoryContentTypeLookup(EnhancedHistoryDefaultContentType, transactions)
        ) { index -> EnhancedHistoryItemContent(transactions).invoke(this, index) }
    }
}
