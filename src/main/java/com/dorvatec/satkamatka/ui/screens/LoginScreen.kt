/*
 * Holds the login screen and pieces it shares: the input checks, the scrolling branded form, the
 * field and message rows, and the jump to the Dashboard. ProfileScreen also uses the field, the
 * message row and the password check. LoginScreen checks the fields locally first and only then
 * calls AuthViewModel.login. The resulting authState flow then drives the button's spinner, the
 * server's error line and, once Authenticated, navigation away.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dorvatec.satkamatka.ui.components.BrandingLogo
import com.dorvatec.satkamatka.ui.components.LogoSize
import com.dorvatec.satkamatka.ui.navigation.Screen
import com.dorvatec.satkamatka.ui.viewmodels.AuthState
import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory
import com.dorvatec.satkamatka.utils.AppConfig
import com.dorvatec.satkamatka.utils.HapticType
import com.dorvatec.satkamatka.utils.HapticUtils

/** The on-screen check of a mobile number; null when it may be sent. */
internal fun mobileError(mobile: String): String? =
    if (mobile.length != AppConfig.MOBILE_NUMBER_LENGTH || !mobile.all { it.isDigit() }) {
        "Enter a ${AppConfig.MOBILE_NUMBER_LENGTH}-digit mobile number"
    } else null

/** The on-screen check of a password's length; null when it may be sent. */
internal fun passwordError(password: String, label: String = "Password"): String? =
    if (password.length !in AppConfig.MIN_PASSWORD_LENGTH..AppConfig.MAX_PASSWORD_LENGTH) {
        "$label must be ${AppConfig.MIN_PASSWORD_LENGTH}-${AppConfig.MAX_PASSWORD_LENGTH} characters"
    } else null

/** The branded, scrolling column of Login and Register, under its title. */
@Composable
internal fun AuthForm(title: String, content: @Composable ColumnScope.() -> Unit) {
    // verticalScroll comes before padding, so the 24 dp inset scrolls along with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BrandingLogo(size = LogoSize.LARGE)
        Spacer(modifier = Modifier.height(32.dp))
        Text(title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(24.dp))
        // The caller's content runs in this ColumnScope, so its fields stack under the title and
        // share the centring.
        content()
    }
}

/** A refused field's message, or the server's. */
@Composable
internal fun AuthMessage(message: String?) {
    // A null message draws nothing, not even the spacer, so the layout closes up around it.
    if (message != null) {
        Spacer(modifier = Modifier.height(12.dp))
        Text(message, color = Color(0xFFDC2626), style = MaterialTheme.typography.bodyMedium)
    }
}

/** One line of input, full width; a password field hides its text. */
@Composable
internal fun AuthField(value: String, onValueChange: (String) -> Unit, label: String, keyboardType: KeyboardType = KeyboardType.Text) {
    // Text is masked only for KeyboardType.Password. The same type also picks the keyboard, so
    // Phone gives a dial pad with plain digits.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth()
    )
}

/** Leaves the auth screens for the Dashboard once authState turns Authenticated. */
@Composable
internal fun NavigateOnAuthenticated(authState: AuthState, navController: NavController) {
    // Keyed on authState, the effect reruns at each change and acts only on Authenticated. popUpTo
    // Login, inclusive, takes Login and anything pushed over it off the back stack, so Back from
    // the Dashboard does not return to these screens.
    LaunchedEffect(authState) {
        if (authState == AuthState.Authenticated) {
            navController.navigate(Screen.Dashboard.route) {
                popUpTo(Screen.Login.route) { inclusive = true }
            }
        }
    }
}

/**
 * Local state holds what is typed and the last local refusal; authViewModel holds the request's
 * progress and outcome.
 */
@Composable
fun LoginScreen(
    navController: NavController,
    authViewModel: AuthViewModel = viewModel(factory = ViewModelFactory(LocalContext.current))
) {
    val context = LocalContext.current
    val authState by authViewModel.authState.collectAsState()
    var mobile by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Set only by the Login press; typing does not clear it, so a refusal stays until the next
    // press.
    var fieldError by remember { mutableStateOf<String?>(null) }

    NavigateOnAuthenticated(authState, navController)

    AuthForm("Welcome Back") {
        AuthField(mobile, { mobile = it }, "Mobile Number", KeyboardType.Phone)
        Spacer(modifier = Modifier.height(12.dp))
        AuthField(password, { password = it }, "Password", KeyboardType.Password)
        // A refused field shows its own message; otherwise the server's message from the last try.
        val message = fieldError ?: (authState as? AuthState.Error)?.message
        AuthMessage(message)
        Spacer(modifier = Modifier.height(24.dp))
        Button(
            onClick = {
                fieldError = mobileError(mobile) ?: passwordError(password)
                if (fieldError != null) {
                    // Checks run in order and stop at the first refusal. The mobile number comes
                    // first, so "12345" with an empty password shows only the mobile message. A
                    // refusal only buzzes, and nothing is sent.
                    HapticUtils.performHapticFeedback(context, type = HapticType.ERROR)
                } else {
                    // Reached only when both checks pass. fieldError is now null, so any server
                    // error from authState can show.
                    authViewModel.login(mobile, password)
                }
            },
            enabled = authState != AuthState.Loading,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
        ) {
            // While Loading the button is disabled and shows a spinner, which blocks a second
            // request.
            if (authState == AuthState.Loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = MaterialTheme.colorScheme.onPrimary
                )
            } else {
                Text("Login", style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold))
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Register is pushed over Login, so Back returns here.
        TextButton(onClick = { navController.navigate(Screen.Register.route) }) {
            Text("Don't have an account? Register")
        }
    }
}
