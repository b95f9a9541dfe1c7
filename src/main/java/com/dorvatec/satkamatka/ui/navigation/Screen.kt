/*
 * Defines each navigation destination as a singleton holding its route string. Destinations with
 * braced placeholders also offer createRoute, which fills them in the same order to build a
 * concrete route.
 */
package com.dorvatec.satkamatka.ui.navigation

sealed class Screen(val route: String) {
    object Splash : Screen("splash")
    object Login : Screen("login")
    object Register : Screen("register")
    object Dashboard : Screen("dashboard")

    object Profile : Screen("profile")
    object Wallet : Screen("wallet")
    object AddMoney : Screen("add_money")
    object Withdraw : Screen("withdraw")
    object GameResults : Screen("game_results/{marketId}") {
        fun createRoute(marketId: String) = "game_results/$marketId"
    }

    object BetTypeSelection : Screen("bet_type_selection/{gameId}") {
        fun createRoute(gameId: String) = "bet_type_selection/$gameId"
    }

    /**
     * Argument order matters: createRoute("7", "single") yields betting/7/single, which matches
     * {gameId} and then {betType}.
     */
    object Betting : Screen("betting/{gameId}/{betType}") {
        fun createRoute(gameId: String, betType: String) = "betting/$gameId/$betType"
    }

    object BiddingHistory : Screen("bidding_history")
    object WinningHistory : Screen("winning_history")

    object Transaction : Screen("transaction")

    object GameRate : Screen("game_rate")
    object HelpSupport : Screen("help_support")
    
    /**
     * The amount is inserted through Kotlin's Double formatting, so createRoute(50.0, "pay",
     * "Shop") gives upi_smart_intent/50.0/pay/Shop.
     */
    object UPISmartIntent : Screen("upi_smart_intent/{amount}/{upiId}/{upiName}") {
        fun createRoute(amount: Double, upiId: String, upiName: String) = 
            "upi_smart_intent/$amount/$upiId/$upiName"
    }

    object BetHistory : Screen("bet_history")
}
