/*
 * Keeps the typed name, mobile number and password in local state and checks them only when the
 * button is pressed. If every check passes, the entered values go to authViewModel.register. The
 * result comes back through authViewModel.authState. One message slot shows either the local check
 * failure or the view model's Error message. NavigateOnAuthenticated receives the current auth
 * state and the nav controller on every recomposition.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dorvatec.satkamatka.ui.viewmodels.AuthState
import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory
import com.dorvatec.satkamatka.utils.HapticType
import com.dorvatec.satkamatka.utils.HapticUtils

@Composable
fun RegisterScreen(
    navController: NavController,
    authViewModel: AuthViewModel = viewModel(factory = ViewModelFactory(LocalContext.current))
) {
    val context = LocalContext.current
    // Kept as a State: RegisterButtonContent reads it.
    val authState = authViewModel.authState.collectAsState()
    var name by remember { mutableStateOf("") }
    var mobile by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Holds the first failed check from the last button press, or null when the checks passed or
    // have not run yet. Typing in a field does not clear it; only the next press does.
    var fieldError by remember { mutableStateOf<String?>(null) }

    NavigateOnAuthenticated(authState.value, navController)

    AuthForm("Create Your Account") {
        AuthField(name, { name = it }, "Full Name")
        Spacer(modifier = Modifier.height(12.dp))
        AuthField(mobile, { mobile = it }, "Mobile Number", KeyboardType.Phone)
        Spacer(modifier = Modifier.height(12.dp))
        AuthField(password, { password = it }, "Password", KeyboardType.Password)
        // A local check failure takes precedence over a server error. For example, a blank name
        // combined with an earlier AuthState.Error still shows "Enter your name".
        val message = fieldError ?: (authState.value as? AuthState.Error)?.message
        AuthMessage(message)
        Spacer(modifier = Modifier.height(24.dp))
        // Checks run in order: name, then mobile, then password, and the first non-null message
        // wins. With a blank name and a bad mobile number, only the name message appears. The
        // button is disabled while the state is Loading, so a second tap cannot start another
        // register call while one is running.
        Button(
            onClick = {
                fieldError = (if (name.isBlank()) "Enter your name" else null)
                    ?: mobileError(mobile) ?: passwordError(password)
                if (fieldError != null) {
                    // Error haptics fire only for a local check failure. A server-side failure
                    // arrives later through authState and gives no haptic feedback here.
                    HapticUtils.performHapticFeedback(context, type = HapticType.ERROR)
                } else {
                    // Only the name is trimmed. The mobile number and password are sent exactly as
                    // typed.
                    authViewModel.register(name.trim(), mobile, password)
                }
            },
            enabled = authState.value != AuthState.Loading,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
        ) {
            RegisterButtonContent(authState)
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Goes back by popping the back stack instead of navigating forward, so no extra login
        // entry is stacked on top.
        TextButton(onClick = { navController.popBackStack() }) {
            Text("Already have an account? Login")
        }
    }
}
