/*
 * Builds the withdrawal request screen, where the user types an amount, picks a UPI app type and
 * enters a number, all held in local Compose state. The screen reads wallet, withdraw and
 * pending-status flows from a shared WalletViewModel, asks it once for the pending status, and
 * hands a filled form to it as a "UPI" withdrawal. Each form section appears only after the
 * previous one holds a usable value, so the type picker follows a positive amount and the number
 * field follows a chosen type. A pending withdrawal shows a warning and disables submission, and a
 * Success withdraw state pops the screen.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory
import com.dorvatec.satkamatka.ui.viewmodels.WalletState
import com.dorvatec.satkamatka.ui.viewmodels.WalletViewModel
import com.dorvatec.satkamatka.ui.viewmodels.WithdrawState

/**
 * Helper function to get UPI type specific input label
 */
private fun getUpiInputLabel(upiType: String): String {
    // Only the six strings offered by UpiTypeDropdown get a named label; any other string,
    // including the initial empty type, falls to "Number".
    return when (upiType) {
        "BHIM" -> "BHIM Phone number"
        "Paytm" -> "Paytm Phone number"
        "Google Pay" -> "Google Pay Phone number"
        "PhonePe" -> "PhonePe Phone number"
        "Amazon Pay" -> "Amazon Pay Phone number"
        "Other" -> "Phone Number"
        else -> "Number"
    }
}

/**
 * Helper function to get UPI type specific placeholder text
 */
private fun getUpiInputPlaceholder(upiType: String): String {
    // All six known types share one placeholder, so only an unknown or empty type gets a different
    // one.
    return when (upiType) {
        "BHIM", "Paytm", "Google Pay", "PhonePe", "Amazon Pay", "Other" -> "phone number"
        else -> "Select UPI type first"
    }
}

/**
 * Helper function to get UPI type specific help text
 */
private fun getUpiHelpText(upiType: String): String {
    // An unknown or empty type gives an empty string, so the help line under the number field
    // still renders but shows no text.
    return when (upiType) {
        "BHIM" -> "Enter your BHIM Number(10 digits)"
        "Paytm" -> "Enter your Paytm Number (10 digits)"
        "Google Pay" -> "Enter your Google Pay Number (10 digits)"
        "PhonePe" -> "Enter your PhonePe Number (10 digits)"
        "Amazon Pay" -> "Enter your Amazon Pay Number (10 digits)"
        "Other" -> "Enter any other Number (10 digits)"
        else -> ""
    }
}

/**
 * Picks one of the UPI types the helpers above know.
 */
@Composable
private fun UpiTypeDropdown(selectedType: String, onTypeSelected: (String) -> Unit) {
    // The open/closed flag lives only in this composable, so the caller controls the selected
    // value but never the menu's visibility.
    var expanded by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) {
            // The weight pushes the arrow icon to the right edge, and an empty selection falls
            // back to the prompt text.
            Text(selectedType.ifEmpty { "Choose UPI type" }, modifier = Modifier.weight(1f))
            Icon(Icons.Default.ArrowDropDown, contentDescription = null)
        }
        // Tapping outside the menu only closes it and keeps the previous selection.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // These six strings must match the cases in the label, placeholder and help helpers,
            // or a new type would show the generic fallback texts.
            listOf("BHIM", "Paytm", "Google Pay", "PhonePe", "Amazon Pay", "Other").forEach { type ->
                DropdownMenuItem(text = { Text(type) }, onClick = { onTypeSelected(type); expanded = false })
            }
        }
    }
}
/**
 * Composes the withdrawal form and sends one withdrawal request per valid button press. The
 * default view model comes from viewModel() with a factory built from the current context, so it
 * is scoped to the nearest ViewModelStoreOwner and can be shared with other screens in that scope.
 * Form fields use remember, so they survive recomposition but not a configuration change or
 * leaving the screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawScreen(
    navController: NavController,
    viewModel: WalletViewModel = viewModel(factory = ViewModelFactory(LocalContext.current))
) {
    // Each collectAsState recomposes the screen when its flow emits, which drives every
    // conditional section below.
    val walletState by viewModel.walletState.collectAsState()
    val withdrawState by viewModel.withdrawState.collectAsState()
    val pendingStatus by viewModel.pendingStatus.collectAsState()
    
    // Amount is kept as raw text and parsed on each recomposition, so partial input such as "12."
    // is allowed while typing.
    var amount by remember { mutableStateOf("") }
    var upiType by remember { mutableStateOf("") }
    var upiNumber by remember { mutableStateOf("") }
    
    // Any wallet state other than Success, such as loading or failure, leaves this null, and the
    // balance then reads as ₹0.0.
    val walletInfo = when (val state = walletState) {
        is WalletState.Success -> state.walletInfo
        else -> null
    }
    
    // Load pending status on init
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once when the screen enters composition, not on each
        // recomposition.
        viewModel.loadPendingStatus()
    }
    
    // Navigate back on success
    LaunchedEffect(withdrawState) {
        // Keyed on withdrawState, the effect reruns on each new state value, and only a Success
        // value leaves the screen.
        if (withdrawState is WithdrawState.Success) {
            navController.popBackStack()
        }
    }
    
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Default.ArrowUpward,
                            contentDescription = null,
                            tint = Color(0xFFFF6B6B)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text("Withdraw Money", fontWeight = FontWeight.Bold)
                    }
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Default.ArrowBack, "Back")
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Pending Withdrawal Warning (if exists)
            if (pendingStatus?.hasPendingWithdrawal == true) {
                // The warning card is shown only when the flag is exactly true; a null
                // pendingStatus, before it loads, hides the card.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer
                    )
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = Icons.Default.Warning,
                                contentDescription = "Warning",
                                tint = MaterialTheme.colorScheme.error,
                                modifier = Modifier.size(20.dp)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = "Pending Withdrawal",
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.onErrorContainer
                            )
                        }
                        // A withdrawal with a null amount is shown as "₹0.0". A null
                        // pendingWithdrawal skips the amount and date lines but keeps the heading
                        // and the note.
                        pendingStatus?.pendingWithdrawal?.let { withdrawal ->
                            Text(
                                text = "You have a pending withdrawal of ₹${withdrawal.amount ?: 0.0}",
                                color = MaterialTheme.colorScheme.onErrorContainer
                            )
                            // A value shaped like year-month-day, with an optional time after "T",
                            // becomes the day as written (leading zero kept) plus the short month
                            // name in the device locale. Text without at least three
                            // dash-separated parts is shown unchanged, and a month part that is
                            // not a number is treated as January.
                            withdrawal.createdAt?.let {
                                // Format as "22 Dec"
                                val date = if (it.contains("T")) it.split("T")[0] else it
                                val parts = date.split("-")
                                val formattedDate = if (parts.size >= 3) {
                                    val day = parts[2]
                                    val monthInt = parts[1].toIntOrNull() ?: 1
                                    val monthName = java.time.Month.of(monthInt)
                                        .getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.getDefault())
                                    "$day $monthName"
                                } else {
                                    date
                                }
                                Text(
                                    text = "Created: $formattedDate",
                                    color = MaterialTheme.colorScheme.onErrorContainer.copy(alpha = 0.7f),
                                    fontSize = 12.sp
                                )
                            }
                        }
                        // This note stays visible even when no withdrawal details are present, as
                        // long as the pending flag is true.
                        Text(
                            text = "Please wait for admin approval before creating a new request.",
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.onErrorContainer.copy(alpha = 0.8f)
                        )
                    }
                }
            }
            
            // Wallet Info Card
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column {
                            Text("Available Balance", color = Color.Gray)
                            // With a missing wallet the Double fallback 0.00 prints as "0.0", so
                            // the label reads "₹0.0".
                            Text(
                                "₹${walletInfo?.balance ?: 0.00}",
                                style = MaterialTheme.typography.headlineSmall,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Icon(
                            Icons.Default.AccountBalanceWallet,
                            null,
                            tint = Color(0xFF6C5CE7),
                            modifier = Modifier.size(40.dp)
                        )
                    }
                    
                    // Amount input
                    Spacer(modifier = Modifier.height(16.dp))
                    OutlinedTextField(
                        value = amount,
                        onValueChange = { amount = it },
                        label = { Text("Amount") },
                        modifier = Modifier.fillMaxWidth()
                    )
                    
                    Spacer(modifier = Modifier.height(12.dp))
                    // The text states that approval happens elsewhere; this screen only submits
                    // the request and does not change the shown balance.
                    Text(
                        "Note: Withdrawals require admin approval and will be deducted from your balance once approved.",
                        fontSize = 12.sp,
                        color = Color.Gray
                    )
                }
            }
            
            // UPI Type Selection
            val amountValue = amount.toDoubleOrNull()
            // For example "12.5" shows the UPI card, while "", "abc", "0" or "-3" hide it. Hiding
            // the card keeps upiType and upiNumber in state, so they reappear with their earlier
            // values once the amount is valid again.
            if (amountValue != null && amountValue > 0) {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                        Icons.Default.ArrowUpward,
                        null,
                        tint = Color(0xFF22C55E),
                        modifier = Modifier.size(32.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Column {
                        Text("UPI Transfer", fontWeight = FontWeight.Bold, fontSize = 16.sp)
                        Text("Transfer via UPI", fontSize = 12.sp, color = Color.Gray)
                    }
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        Text("Select UPI Type")
                        // The selection replaces upiType, which in turn reveals the number card
                        // below and updates its label, placeholder and help text.
                        UpiTypeDropdown(
                            selectedType = upiType,
                            onTypeSelected = { upiType = it }
                        )
                    }
                }
            }
            
            // UPI Number input
            if (amountValue != null && amountValue > 0 && upiType.isNotEmpty()) {
                // This card depends on both the amount check and a chosen type, so clearing the
                // amount hides it even when a type is set.
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        
                        Text("Enter ${getUpiInputLabel(upiType)}")
                        // The number is stored as free text; only isNotBlank is checked, so the
                        // ten-digit hint is advisory and not enforced.
                        OutlinedTextField(
                            value = upiNumber,
                            onValueChange = { upiNumber = it },
                            label = { Text("Number") },
                            placeholder = { Text(getUpiInputPlaceholder(upiType)) },
                            leadingIcon = {
                                Text("₹", modifier = Modifier.padding(start = 12.dp))
                            },
                            modifier = Modifier.fillMaxWidth()
                        )
                        Text(getUpiHelpText(upiType), fontSize = 12.sp, color = Color.Gray)
                    }
                }
            }
                
            
            // Withdraw Button
            val isFormValid = amountValue != null && amountValue > 0 &&
                    upiType.isNotEmpty() && upiNumber.isNotBlank() &&
                    pendingStatus?.hasPendingWithdrawal != true  // Disable if pending exists
            
            // enabled also requires that no withdrawal is pending (null status counts as none),
            // while onClick repeats the form checks but not the pending one. The request sends the
            // parsed amount, the method "UPI" and a map with "upi_number" and "upi_type" keys.
            Button(
                onClick = {
                    val value = amount.toDoubleOrNull()
                    if (value != null && value > 0 && upiType.isNotEmpty() && upiNumber.isNotBlank()) {
                        val details = mapOf(
                            "upi_number" to upiNumber,
                            "upi_type" to upiType
                        )
                        viewModel.withdrawMoney(value, "UPI", details)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = isFormValid
            ) {
                // Show different button text if pending withdrawal exists
                if (pendingStatus?.hasPendingWithdrawal == true) {
                    // The label switches on the same pending flag that disables the button, so the
                    // disabled state explains itself.
                    Text("Withdrawal Already Pending")
                } else {
                    Text("Submit Withdrawal Request")
                }
            }
            
            // State feedback
            when (withdrawState) {
                is WithdrawState.Loading -> {
                    // The progress indicator sits below the button while the request runs, and the
                    // button's enabled state does not depend on it.
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
                is WithdrawState.Error -> {
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
                    ) {
                        // withdrawState is a delegated property, so Kotlin cannot smart-cast it
                        // inside the when branch, and the explicit cast is needed to read message.
                        Text(
                            (withdrawState as WithdrawState.Error).message,
                            modifier = Modifier.padding(16.dp),
                            color = MaterialTheme.colorScheme.onErrorContainer
                        )
                    }
                }
                else -> {}
            }
        }
    }
}
