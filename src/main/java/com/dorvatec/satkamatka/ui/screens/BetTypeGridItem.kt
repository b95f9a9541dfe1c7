/*
 * Renders one bet-type card and works out from the selected game's state whether that bet type can
 * be played now. When the card is enabled, a tap navigates to the betting screen with the game id
 * and the bet type name. The checks form an ordered chain where the first match wins, so moving a
 * branch changes the outcome.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.ui.navigation.Screen

@Composable
internal fun BetTypeGridItem(
    betType: BetType,
    navController: NavController,
    gameId: String?,
    selectedGame: State<Game?>
) {
    val game = selectedGame.value
    // Decides whether this bet type can currently be played for the selected game
    val isDisabled = if (game == null) {
        // With no game loaded yet, every card stays enabled.
        false
    } else if (!game.isBettingAllowed()) {
        // When betting is closed, this disables every bet type before any status check runs.
        true
    } else if (game.status == "UPCOMING") {
        false
    } else if (game.winningNumbers?.isPartialResult == true) {
        when (betType) {
            BetType.FULL_SANGAM, BetType.HALF_SANGAM -> true
            else -> false
        }
    } else if (game.status == "OPEN") {
        when (betType) {
            BetType.FULL_SANGAM, BetType.HALF_SANGAM -> true
            else -> false
        }
    } else {
        when (betType) {
            // Full sangam is enabled only when openResultDeclared is exactly true. Both null and
            // false disable it.
            BetType.FULL_SANGAM -> game.timing?.openResultDeclared != true
            BetType.HALF_SANGAM -> {
                // A missing timing or allowedParts list counts as allowed. For example,
                // allowedParts = ["CLOSE"] makes openAllowed false and disables half sangam.
                val openAllowed = game.timing?.allowedParts?.contains("OPEN") ?: true
                val closeAllowed = game.timing?.allowedParts?.contains("CLOSE") ?: true
                !(openAllowed && closeAllowed)
            }
            BetType.SINGLE_ANK, BetType.SINGLE_PANNA, BetType.DOUBLE_PANNA, BetType.TRIPLE_PANNA -> {
                val preferredBettingPart = game.getPreferredBettingPart()
                // A null timing or allowedParts list also disables these types, because the
                // comparison is against true.
                game.timing?.allowedParts?.contains(preferredBettingPart) != true
            }
            else -> false
        }
    }

    BetTypeCard(
        betType,
        {
            // Repeating the disabled check here makes taps on a disabled card do nothing.
            if (!isDisabled) {
                // gameId is force-unwrapped, so an enabled card needs a non-null game id.
                navController.navigate(Screen.Betting.createRoute(gameId!!, betType.name))
            }
        },
        isDisabled
    )
}
