/*
 * Draws a bottom navigation row of four evenly spaced icon buttons: Home, Wallet, Bet History and
 * Help & Support. The Wallet, Bet History and Help buttons play a light haptic click on every tap,
 * then navigate to their screen's route through the shared NavController. They share one
 * `isNavigating` flag that blocks further navigation until a coroutine clears it 500 ms later. The
 * caller owns that flag and the coroutine scope, so the same lock can be shared with other code
 * that reads it.
 */
package com.dorvatec.satkamatka.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dorvatec.satkamatka.ui.navigation.Screen
import com.dorvatec.satkamatka.utils.HapticType
import com.dorvatec.satkamatka.utils.HapticUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNUSED_PARAMETER")
internal class DashboardBottomBarContent(
    private val context: Context,
    private val navController: NavController,
    private val coroutineScope: CoroutineScope,
    private val isNavigating: MutableState<Boolean>
) {
    /**
     * Being an `operator fun invoke`, an instance is called like a composable function, and each
     * recomposition reads `isNavigating` afresh inside the click lambdas.
     */
    @Composable
    operator fun invoke(bottomBarScope: RowScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val onHomeClick = remember {
                { }
            }
            IconButton(onClick = onHomeClick, modifier = Modifier.size(40.dp)) {
                Icon(Icons.Default.Home, contentDescription = "Home", modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.primary)
            }

            // Taps are ignored while a previous navigation is still settling
            IconButton(onClick = {
                HapticUtils.performHapticFeedback(context, type = HapticType.LIGHT_CLICK)
                if (!isNavigating.value) {
                    // The flag is raised before `navigate` so that a second tap arriving before
                    // the route change lands still fails the check above.
                    isNavigating.value = true
                    // Setting all four animation ids to 0 turns off the enter, exit and pop
                    // transitions, so the Wallet screen replaces this one at once.
                    navController.navigate(Screen.Wallet.route) { anim { enter = 0; exit = 0; popEnter = 0; popExit = 0 } }
                    // The flag is cleared only after the delay. For example, a tap at 0 ms
                    // navigates, a tap at 300 ms is ignored, and a tap at 600 ms navigates again.
                    // The reset runs only while the supplied scope is still active.
                    coroutineScope.launch { kotlinx.coroutines.delay(500); isNavigating.value = false }
                }
            }, modifier = Modifier.size(40.dp)) {
                Icon(Icons.Default.AccountBalanceWallet, contentDescription = "Wallet", modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.primary)
            }
            IconButton(onClick = {
                HapticUtils.performHapticFeedback(context, type = HapticType.LIGHT_CLICK)
                if (!isNavigating.value) {
                    // This is the same flag the Wallet button uses. A History tap within 500 ms of
                    // a Wallet tap is therefore ignored too, although its haptic click still
                    // plays.
                    isNavigating.value = true
                    navController.navigate(Screen.BetHistory.route) { anim { enter = 0; exit = 0; popEnter = 0; popExit = 0 } }
                    coroutineScope.launch { kotlinx.coroutines.delay(500); isNavigating.value = false }
                }
            }, modifier = Modifier.size(40.dp)) {
                Icon(Icons.Default.History, contentDescription = "Bet History", modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.primary)
            }
            IconButton(onClick = {
                HapticUtils.performHapticFeedback(context, type = HapticType.LIGHT_CLICK)
                if (!isNavigating.value) {
                    // The same lock and 500 ms timing apply here. Only the target route differs,
                    // `Screen.HelpSupport.route`.
                    isNavigating.value = true
                    navController.navigate(Screen.HelpSupport.route) { anim { enter = 0; exit = 0; popEnter = 0; popExit = 0 } }
                    coroutineScope.launch { kotlinx.coroutines.delay(500); isNavigating.value = false }
                }
            }, modifier = Modifier.size(40.dp)) {
                Icon(Icons.Default.Help, contentDescription = "Help & Support", modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.primary)
            }
        }
    }
}
