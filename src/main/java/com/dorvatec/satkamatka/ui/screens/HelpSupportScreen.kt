/*
 * Loads the WhatsApp support settings once through SupportRepository. It shows a spinner, an error
 * line or the number, above a contact button. Three remembered states carry the outcome to the
 * layout: support on success, error on failure, and isLoading, which turns false after either.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.WhatsAppSupportResponse
import com.dorvatec.satkamatka.data.repository.SupportRepository
import com.dorvatec.satkamatka.ui.components.BrandingLogo
import com.dorvatec.satkamatka.ui.components.WhatsAppContactButton

/**
 * There is no view model here: the repository and results live in remember, so they are rebuilt,
 * and the load repeats, whenever the screen enters composition again.
 */
@Composable
fun HelpSupportScreen(navController: NavController) {
    val context = LocalContext.current
    val supportRepository = remember { SupportRepository(context) }
    var support by remember { mutableStateOf<WhatsAppSupportResponse?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(true) }

    // Keyed on Unit, the load runs once per entry. fold sets exactly one of support or error, and
    // a failure without a message gets the fixed text.
    LaunchedEffect(Unit) {
        supportRepository.getWhatsAppSupport().fold(
            onSuccess = { support = it },
            onFailure = { error = it.message ?: "Failed to get WhatsApp support" }
        )
        // Cleared after either branch, so the spinner ends on failure too.
        isLoading = false
    }

    Scaffold(
        topBar = { BackTopBar("Help & Support", navController) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BrandingLogo()
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                "Need help? Chat with us on WhatsApp.",
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Loading wins first, then an error; otherwise the number shows, as empty text if
            // support is null.
            when {
                isLoading -> CircularProgressIndicator()
                // error is a delegated var, so it can't be smart-cast after the null check; the
                // elvis only satisfies the type.
                error != null -> Text(error ?: "", color = Color(0xFFDC2626))
                else -> Text(
                    support?.whatsapp_number ?: "",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The button shows in every state but is enabled only when support loaded with
            // whatsapp_enabled true.
            WhatsAppContactButton(
                modifier = Modifier.fillMaxWidth(),
                phoneNumber = support?.whatsapp_number ?: "",
                enabled = support?.whatsapp_enabled == true
            )
        }
    }
}
