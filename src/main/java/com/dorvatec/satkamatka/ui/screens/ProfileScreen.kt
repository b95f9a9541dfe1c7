/*
 * The profile screen over AuthViewModel shows the saved user and a balance refreshed on entry,
 * runs a change-password form, and logs out. Five flows from the view model feed the layout, while
 * remembered state holds the typed passwords, local refusals and the last password result. Two
 * effects turn view-model outcomes into screen behaviour: one copies the password result and then
 * clears it, and one navigates to Login once authState is NotAuthenticated.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dorvatec.satkamatka.ui.navigation.Screen
import com.dorvatec.satkamatka.ui.theme.BrandPrimary
import com.dorvatec.satkamatka.ui.viewmodels.AuthState
import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory

/**
 * Actions call authViewModel, and their outcomes reach the screen only through the collected
 * flows.
 */
@Composable
fun ProfileScreen(
    navController: NavController,
    authViewModel: AuthViewModel = viewModel(factory = ViewModelFactory(LocalContext.current))
) {
    val authState by authViewModel.authState.collectAsState()
    val user by authViewModel.user.collectAsState()
    val balance by authViewModel.balance.collectAsState()
    val isChangingPassword by authViewModel.isChangingPassword.collectAsState()
    val changePasswordResult by authViewModel.changePasswordResult.collectAsState()
    var currentPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var fieldError by remember { mutableStateOf<String?>(null) }
    // Kept apart from changePasswordResult, so the message outlives the view model's value, which
    // is cleared as soon as it is copied.
    var passwordMessage by remember { mutableStateOf<String?>(null) }

    // Runs once per entry, so the balance is fetched again each time Profile enters composition.
    LaunchedEffect(Unit) { authViewModel.refreshBalance() }

    // The result is taken into the screen's own message, then cleared so it does not come back.
    LaunchedEffect(changePasswordResult) {
        // Only a non-null result is copied, so runs with null leave the shown message as it is.
        changePasswordResult?.let {
            passwordMessage = it
            authViewModel.clearChangePasswordResult()
        }
    }

    // Logout clears the saved session first; Login then opens with the back stack cleared.
    LaunchedEffect(authState) {
        if (authState == AuthState.NotAuthenticated) {
            navController.navigate(Screen.Login.route) {
                // popUpTo the graph's id, inclusive, empties the whole back stack, so Back from
                // Login can't reach Profile or the Dashboard.
                popUpTo(navController.graph.id) { inclusive = true }
            }
        }
    }

    Scaffold(
        topBar = { BackTopBar("Profile", navController) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = BrandPrimary)
            ) {
                Column(modifier = Modifier.padding(20.dp)) {
                    Text(user?.name ?: "", color = Color.White, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    Text(user?.mobile ?: "", color = Color.White, style = MaterialTheme.typography.bodyLarge)
                    Spacer(modifier = Modifier.height(8.dp))
                    // Balance shows two decimals, so 1234.5 reads "₹1234.50". format uses the
                    // default locale, so the decimal mark follows the device.
                    Text("Balance: ₹${"%.2f".format(balance)}", color = Color.White, style = MaterialTheme.typography.titleMedium)
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The history routes that only lead to their placeholders for now.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { navController.navigate(Screen.BiddingHistory.route) }) { Text("Bidding History") }
                OutlinedButton(onClick = { navController.navigate(Screen.Transaction.route) }) { Text("Transaction History") }
            }
            Spacer(modifier = Modifier.height(24.dp))
            Text("Change Password", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(8.dp))
            // Reuses the login field, so both passwords are masked.
            AuthField(currentPassword, { currentPassword = it }, "Current Password", KeyboardType.Password)
            Spacer(modifier = Modifier.height(8.dp))
            AuthField(newPassword, { newPassword = it }, "New Password", KeyboardType.Password)
            // Local refusals show in red through AuthMessage. The server's answer shows below in
            // the brand colour, whether it reports success or failure.
            AuthMessage(fieldError)
            passwordMessage?.let {
                Spacer(modifier = Modifier.height(8.dp))
                Text(it, color = BrandPrimary, style = MaterialTheme.typography.bodyMedium)
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The current password is checked for emptiness first, then the new one's length. An
            // empty current password with a new "ab" shows only "Enter your current password".
            // Each press clears the old result, and the request goes out only when both checks
            // pass. Nothing here resets the typed passwords.
            Button(
                onClick = {
                    fieldError = (if (currentPassword.isEmpty()) "Enter your current password" else null)
                        ?: passwordError(newPassword, "New password")
                    passwordMessage = null
                    if (fieldError == null) authViewModel.changePassword(currentPassword, newPassword)
                },
                enabled = !isChangingPassword,
                modifier = Modifier.fillMaxWidth()
            ) {
                // isChangingPassword both disables the button and swaps its label for a spinner,
                // so one request runs at a time.
                if (isChangingPassword) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = MaterialTheme.colorScheme.onPrimary)
                } else {
                    Text("Update Password")
                }
            }
            Spacer(modifier = Modifier.height(32.dp))
            // Logout only asks the view model. Leaving the screen waits for authState to become
            // NotAuthenticated, which the effect above handles.
            Button(
                onClick = { authViewModel.logout() },
                // Logout waits for the saved session's check, which would otherwise log back in.
                enabled = authState == AuthState.Authenticated,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626)),
                modifier = Modifier.fillMaxWidth()
            ) {
                Row {
                    Icon(Icons.Default.ExitToApp, contentDescription = null)
                    Spacer(modifier = Modifier.size(8.dp))
                    Text("Logout")
                }
            }
        }
    }
}
