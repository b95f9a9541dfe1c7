/*
 * Starts the app: the activity sets up NetworkModule with itself, then builds the Compose tree
 * under a light Material theme with the brand colours. An AuthViewModel's authState is collected
 * as Compose state. Once that state leaves Loading and the splash delay has passed, the user is
 * sent from the splash to the dashboard or the login screen. SatkaMatkaNavGraph draws whatever the
 * NavController points at.
 */
package com.dorvatec.satkamatka

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import com.dorvatec.satkamatka.data.api.NetworkModule
import com.dorvatec.satkamatka.ui.navigation.SatkaMatkaNavGraph
import com.dorvatec.satkamatka.ui.navigation.Screen
import com.dorvatec.satkamatka.ui.theme.BrandPrimary
import com.dorvatec.satkamatka.ui.theme.BrandSecondary
import com.dorvatec.satkamatka.ui.viewmodels.AuthState
import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import com.dorvatec.satkamatka.ui.viewmodels.ViewModelFactory
import com.dorvatec.satkamatka.utils.AppConfig
import kotlinx.coroutines.delay

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so every view model or screen created during composition finds
        // the module already initialized.
        NetworkModule.getInstance().initialize(this)
        setContent {
            MaterialTheme(colorScheme = lightColorScheme(primary = BrandPrimary, secondary = BrandSecondary)) {
                val navController = rememberNavController()
                val authViewModel: AuthViewModel = viewModel(factory = ViewModelFactory(this))
                // The effect below is keyed on this value, so each change of authState cancels a
                // pending run and starts a new one.
                val authState by authViewModel.authState.collectAsState()
                // Splash stays until the saved session has been checked, then leads on.
                LaunchedEffect(authState) {
                    // While the session check is still running nothing happens; the next state
                    // change restarts the effect.
                    if (authState == AuthState.Loading) return@LaunchedEffect
                    delay(AppConfig.SPLASH_SCREEN_DURATION)
                    // A later auth change, such as a logout after the user has left the splash,
                    // restarts the effect but does not navigate again.
                    if (navController.currentDestination?.route != Screen.Splash.route) return@LaunchedEffect
                    val next = if (authState == AuthState.Authenticated) Screen.Dashboard else Screen.Login
                    // Removing Splash, inclusive, from the back stack keeps Back from returning to
                    // it.
                    navController.navigate(next.route) { popUpTo(Screen.Splash.route) { inclusive = true } }
                }
                SatkaMatkaNavGraph(navController)
            }
        }
    }
}
