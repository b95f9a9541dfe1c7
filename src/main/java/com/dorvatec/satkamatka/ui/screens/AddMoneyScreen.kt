/*
 * Top-up screen. The screen collects the wallet state and reads the wallet info only from a
 * Success state. It keeps the typed amount in a single MutableState, which it hands to the three
 * list items. The amount card shows the wallet's top-up limits. The quick-select card offers fixed
 * amounts. The UPI card checks the amount against the minimum top-up and then navigates to the UPI
 * smart-intent route with the amount and payee.
 */
package com.dorvatec.satkamatka.ui.screens

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.WalletInfo
import com.dorvatec.satkamatka.ui.navigation.Screen
import com.dorvatec.satkamatka.ui.theme.BrandPrimary
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory
import com.dorvatec.satkamatka.ui.viewmodels.WalletState
import com.dorvatec.satkamatka.ui.viewmodels.WalletViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddMoneyScreen(navController: NavController) {
    val walletViewModel: WalletViewModel = viewModel(factory = ViewModelFactory(LocalContext.current))
    val walletState by walletViewModel.walletState.collectAsState()
    // Null for every state other than Success, for example while the wallet is still loading.
    val walletInfo = (walletState as? WalletState.Success)?.walletInfo
    // Held with remember, not rememberSaveable, so the typed amount is lost when the activity is
    // recreated.
    val amountState = remember { mutableStateOf("") }
    // The payment itself runs on UPISmartIntentScreen; this screen reads no result
    val upiLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Add Money", fontWeight = FontWeight.Bold) },
                navigationIcon = { AddMoneyBackButton(navController) }
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // All three items receive the same amountState object, so a value written through one
            // item is what the others read on their next recomposition.
            item { AmountInputItem(walletInfo, amountState) }
            item { QuickAmountItem(amountState) }
            item { UpiPaymentItem(amountState, walletInfo, navController, upiLauncher) }
        }
    }
}

/**
 * These two helpers read and write the shared amount text. A write recomposes every reader of the
 * state.
 */
internal fun addMoneyAmount(amountState: MutableState<String>): String = amountState.value

internal fun setAddMoneyAmount(amountState: MutableState<String>, value: String) { amountState.value = value }

@Composable
internal fun EnhancedAmountInputCard(amount: String, onAmountChange: (String) -> Unit, walletInfo: WalletInfo?) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Enter Amount", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            OutlinedTextField(
                value = amount,
                onValueChange = onAmountChange,
                label = { Text("Amount (₹)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // The limits line appears only once wallet info exists.
            walletInfo?.let {
                Text("Min ₹${it.limits.minTopup} · Max ₹${it.limits.maxTopup}", style = MaterialTheme.typography.bodySmall, color = Color.Gray)
            }
        }
    }
}

@Composable
internal fun QuickAmountSelectionCard(onAmountSelected: (Int) -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Quick Select", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each button passes its fixed rupee value: tapping ₹500 calls
                // onAmountSelected(500). weight(1f) gives the four buttons equal widths.
                listOf(100, 500, 1000, 2000).forEach { value ->
                    OutlinedButton(onClick = { onAmountSelected(value) }, modifier = Modifier.weight(1f), contentPadding = PaddingValues(4.dp)) {
                        Text("₹$value")
                    }
                }
            }
        }
    }
}

/**
 * Leads to the UPI app list with the wallet's payee; an amount below the wallet's minimum top-up
 * is refused with a message.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun EnhancedUPIPaymentCard(walletInfo: WalletInfo?, amount: String, navController: NavController, upiLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    // Empty or non-numeric text counts as 0.0, and "100.50" parses to 100.5.
    val value = amount.toDoubleOrNull() ?: 0.0
    // With minTopup 100 and the amount "50", 50.0 < 100 is true, so the message shows and the
    // button is disabled. With null wallet info no message shows, but the button stays disabled
    // through its own null check.
    val belowMinimum = walletInfo != null && value < walletInfo.limits.minTopup
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Pay with UPI", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text("Pay ₹$amount with any UPI app on this phone", style = MaterialTheme.typography.bodySmall, color = Color.Gray)
            if (belowMinimum) {
                // The !! here is reached only when belowMinimum is true, and that requires
                // walletInfo to be non-null.
                Text("Minimum amount is ₹${walletInfo!!.limits.minTopup}", color = Color(0xFFDC2626))
            }
            // The click handler's !! relies on enabled, which requires non-null wallet info. The
            // route carries the parsed amount, not the raw text.
            Button(
                onClick = {
                    val upi = walletInfo!!.paymentMethods.upi
                    navController.navigate(Screen.UPISmartIntent.createRoute(value, upi.upiId, upi.upiName))
                },
                enabled = walletInfo != null && !belowMinimum,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = BrandPrimary)
            ) { Text("Choose UPI App") }
        }
    }
}
