/*
 * On entry, a LaunchedEffect loads the installed UPI apps on the IO dispatcher into remembered
 * states. The body then shows a spinner, an error with retry, or a three-column grid whose cells
 * are built by UpiAppGridItem with the shared launcher. The launcher's result is parsed by
 * UPISmartIntent.handlePaymentResult, stored in paymentResult, and opens a dialog. A paid result
 * is also handed to submitUpiPayment. The dialog then follows walletViewModel.addMoneyState, so
 * the backend outcome replaces the raw UPI status once it arrives.
 */
package com.dorvatec.satkamatka.ui.screens

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dorvatec.satkamatka.ui.viewmodels.AddMoneyState
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory
import com.dorvatec.satkamatka.ui.viewmodels.WalletViewModel
import com.dorvatec.satkamatka.utils.UPIAppInfo
import com.dorvatec.satkamatka.utils.UPIPaymentResult
import com.dorvatec.satkamatka.utils.UPISmartIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists the installed UPI apps, pays the payee through the chosen one and sends a paid result to
 * the wallet as an add-money request.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UPISmartIntentScreen(navController: NavController, amount: Double, upiId: String, upiName: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val walletViewModel: WalletViewModel = viewModel(factory = ViewModelFactory(context))
    val addMoneyState = walletViewModel.addMoneyState.collectAsState()
    // These states use plain remember, so if the activity is recreated the app list is loaded
    // again and an open dialog is lost.
    val upiAppsState = remember { mutableStateOf<List<UPIAppInfo>>(emptyList()) }
    val isLoadingState = remember { mutableStateOf(true) }
    val errorState = remember { mutableStateOf<String?>(null) }
    val selectedAppState = remember { mutableStateOf<UPIAppInfo?>(null) }
    val paymentResult = remember { mutableStateOf<UPIPaymentResult?>(null) }
    val showPaymentDialog = remember { mutableStateOf(false) }

    // StartActivityForResult results carry no request code, so the fixed UPI_PAYMENT_REQUEST_CODE
    // is passed in to satisfy handlePaymentResult. Only its callback writes to the states here.
    val upiLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        UPISmartIntent.handlePaymentResult(UPISmartIntent.UPI_PAYMENT_REQUEST_CODE, result.resultCode, result.data) { upiResult ->
            paymentResult.value = upiResult
            // The dialog opens for every parsed result, paid or not. Unpaid results show their
            // status without any backend call.
            showPaymentDialog.value = true
            // Only a paid result goes to the backend
            if (upiResult.isSuccess) {
                // The submission runs in the composition's scope and is cancelled if the screen
                // leaves composition before it finishes.
                scope.launch { submitUpiPayment(upiResult, amount, walletViewModel, errorState) }
            }
        }
    }

    // Keyed on Unit, so the app list loads once each time the screen enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) { UpiStartPaymentFlow(context, upiAppsState, isLoadingState, errorState) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Pay with UPI", fontWeight = FontWeight.Bold) },
                navigationIcon = { AddMoneyBackButton(navController) }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The amount is formatted to two decimals with the default locale. For example, 150.5
            // is shown as "150.50".
            Text("Pay ₹${"%.2f".format(amount)} to $upiName", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text("UPI ID: $upiId", style = MaterialTheme.typography.bodySmall, color = Color.Gray)
            // Loading is tested first. UpiStartPaymentFlow sets the error before it clears
            // loading, so the view moves straight from the spinner to either the error or the
            // grid.
            when {
                isLoadingState.value -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                // UpiErrorContent receives the scope, the context and all three load states, and
                // its Content() draws the error branch.
                errorState.value != null -> UpiErrorContent(scope, context, errorState, isLoadingState, upiAppsState).apply { Content() }
                else -> LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Cells are indexed by position in the current app list. Each one gets the
                    // launcher and selectedAppState so that a tap can start the payment.
                    items(upiAppsState.value.size) { index ->
                        UpiAppGridItem(upiAppsState.value, upiId, upiName, amount, upiLauncher, selectedAppState).invoke(this, index)
                    }
                }
            }
        }
    }

    if (showPaymentDialog.value) {
        // The empty onDismissRequest means a back press or an outside tap leaves the dialog open.
        // It only closes through the confirm button, which receives showPaymentDialog.
        AlertDialog(
            onDismissRequest = {},
            title = { UpiPaymentStatusText(addMoneyState, paymentResult).Content() },
            text = {
                Text(
                    when (val state = addMoneyState.value) {
                        is AddMoneyState.Loading -> "Sending the payment to your wallet..."
                        is AddMoneyState.Success -> "Your request to add ₹${state.response.amount} is ${state.response.status}."
                        is AddMoneyState.Error -> state.message
                        else -> errorState.value ?: "UPI status: ${paymentResult.value?.status}"
                    }
                )
            },
            confirmButton = { UpiPaymentDialogButton(navController, addMoneyState, showPaymentDialog, paymentResult).Content() }
        )
    }
}

/**
 * The icon bitmap is fetched once per package name because remember is keyed on it. A null bitmap
 * leaves only the bank name in the card.
 */
@Composable
internal fun UPIAppCard(app: UPIAppInfo, onClick: () -> Unit) {
    val context = LocalContext.current
    val icon = remember(app.packageName) { UPISmartIntent.getUpiAppBitmap(context, app.packageName)?.asImageBitmap() }
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            icon?.let { Image(it, contentDescription = null, modifier = Modifier.size(40.dp)) }
            // Long bank names are capped at two lines so grid cells stay a similar height.
            Text(app.bankName, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center, maxLines = 2)
        }
    }
}

/**
 * Loads the installed UPI apps into the given states; none found leaves an error to retry from.
 */
internal suspend fun UpiStartPaymentFlow(
    context: Context,
    upiAppsState: MutableState<List<UPIAppInfo>>,
    isLoadingState: MutableState<Boolean>,
    errorState: MutableState<String?>
) {
    // Setting loading first means a retry shows the spinner again before the query runs.
    isLoadingState.value = true
    // The installed-app query runs on the IO dispatcher. The state writes that follow run back on
    // the caller's context after withContext returns.
    val apps = withContext(Dispatchers.IO) { UPISmartIntent.getSmartIntentUPIApps(context) }
    upiAppsState.value = apps
    // An empty list sets the error. Because the error branch comes before the grid, an empty grid
    // is never shown.
    if (apps.isEmpty()) errorState.value = "No UPI app found on this phone. Install one (Google Pay, PhonePe, Paytm...) and retry."
    // Loading is cleared last, after the list and any error are in place.
    isLoadingState.value = false
}
