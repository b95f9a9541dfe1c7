/*
 * Maps each app route to the Compose screen it shows, inside one NavHost driven by the caller's
 * NavHostController. Most screens receive that controller so they can navigate onward themselves.
 * Routes with path arguments declare their types, read the values back from the back stack entry's
 * bundle and hand them to the screen. The graph starts at the splash route unless the caller
 * passes another start destination.
 */
package com.dorvatec.satkamatka.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dorvatec.satkamatka.ui.screens.AddMoneyScreen
import com.dorvatec.satkamatka.ui.screens.BetHistoryScreen
import com.dorvatec.satkamatka.ui.screens.BetTypeSelectionScreen
import com.dorvatec.satkamatka.ui.screens.BettingScreen
import com.dorvatec.satkamatka.ui.screens.DashboardScreen
import com.dorvatec.satkamatka.ui.screens.GameRateScreen
import com.dorvatec.satkamatka.ui.screens.GameResultsScreen
import com.dorvatec.satkamatka.ui.screens.HelpSupportScreen
import com.dorvatec.satkamatka.ui.screens.LoginScreen
import com.dorvatec.satkamatka.ui.screens.PlaceholderScreen
import com.dorvatec.satkamatka.ui.screens.ProfileScreen
import com.dorvatec.satkamatka.ui.screens.RegisterScreen
import com.dorvatec.satkamatka.ui.screens.SplashScreen
import com.dorvatec.satkamatka.ui.screens.UPISmartIntentScreen
import com.dorvatec.satkamatka.ui.screens.WalletScreen
import com.dorvatec.satkamatka.ui.screens.WinningHistoryScreen
import com.dorvatec.satkamatka.ui.screens.WithdrawScreen

/**
 * startDestination must equal one of the routes registered in the graph below.
 */
@Composable
fun SatkaMatkaNavGraph(
    navController: NavHostController,
    startDestination: String = Screen.Splash.route
) {
    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        composable(Screen.Splash.route) { SplashScreen() }
        composable(Screen.Login.route) { LoginScreen(navController) }
        composable(Screen.Register.route) { RegisterScreen(navController) }
        composable(Screen.Dashboard.route) { DashboardScreen(navController) }
        composable(Screen.Wallet.route) { WalletScreen(navController) }
        composable(Screen.AddMoney.route) { AddMoneyScreen(navController) }
        composable(Screen.Withdraw.route) { WithdrawScreen(navController) }
        composable(Screen.Profile.route) { ProfileScreen(navController) }

        // These argument names must match the placeholders in Screen.UPISmartIntent.route, or the
        // values will not be found in the bundle.
        composable(
            Screen.UPISmartIntent.route,
            arguments = listOf(
                navArgument("amount") { type = NavType.FloatType },
                navArgument("upiId") { type = NavType.StringType },
                navArgument("upiName") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            val args = backStackEntry.arguments
            // amount is stored as a Float and widened to Double, so 199.99f arrives as about
            // 199.99000549316406 rather than exactly 199.99. If the bundle is absent, the screen
            // gets 0.0 and empty strings instead of nulls.
            UPISmartIntentScreen(
                navController = navController,
                amount = args?.getFloat("amount")?.toDouble() ?: 0.0,
                upiId = args?.getString("upiId") ?: "",
                upiName = args?.getString("upiName") ?: ""
            )
        }

        composable(Screen.BetHistory.route) { BetHistoryScreen(navController) }
        composable(Screen.BiddingHistory.route) { PlaceholderScreen("Bidding History", navController) }
        composable(Screen.WinningHistory.route) { WinningHistoryScreen(navController) }
        composable(Screen.Transaction.route) { PlaceholderScreen("Transaction History", navController) }
        composable(Screen.GameRate.route) { GameRateScreen(navController) }
        composable(Screen.HelpSupport.route) { HelpSupportScreen(navController) }

        // Betting Flow
        composable(
            Screen.BetTypeSelection.route,
            arguments = listOf(navArgument("gameId") { type = NavType.StringType })
        ) { backStackEntry ->
            val gameId = backStackEntry.arguments?.getString("gameId")
            // gameId stays nullable here, so BetTypeSelectionScreen must cope with a missing id
            // itself.
            BetTypeSelectionScreen(navController, gameId)
        }
        composable(
            Screen.Betting.route,
            arguments = listOf(
                navArgument("gameId") { type = NavType.StringType },
                navArgument("betType") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            val gameId = backStackEntry.arguments?.getString("gameId")
            // betType is read the same way as gameId, and either value can be null when it reaches
            // BettingScreen.
            val betType = backStackEntry.arguments?.getString("betType")
            BettingScreen(navController, gameId, betType)
        }
        composable(
            Screen.GameResults.route,
            arguments = listOf(navArgument("marketId") { type = NavType.StringType })
        ) { backStackEntry ->
            val marketId = backStackEntry.arguments?.getString("marketId")
            // The null check on marketId happens here, unlike the betting routes. When marketId is
            // null, nothing is composed for this destination, so GameResultsScreen always receives
            // a non-null id.
            marketId?.let { GameResultsScreen(navController, it) }
        }
    }
}
