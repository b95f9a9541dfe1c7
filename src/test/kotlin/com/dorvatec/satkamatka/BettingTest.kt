/*
 * Places bets through the Compose UI for a user credited ₹1500, then checks the balance, the
 * recorded bets and the last request on the backend. It also checks that cancelling
 * loadGameDetails pops no screen. A third test composes BetTypeSelectionScreen directly for each
 * market and checks which bet type cards that game's state enables or disables.
 */
package com.dorvatec.satkamatka

import androidx.activity.compose.setContent
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.ui.screens.BetTypeSelectionScreen
import com.dorvatec.satkamatka.ui.screens.loadGameDetails
import com.dorvatec.satkamatka.ui.viewmodels.GameViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class BettingTest : AppTest() {
    /**
     * Set in beforeLaunch and used to query the backend for this user's balance and bets.
     */
    private lateinit var mobile: String

    /** Scrolls the screen's list to the node with this text; the list composes only what shows. */
    private fun scrollTo(text: String): SemanticsNodeInteraction {
        // performScrollToNode throws until the list holds an item with this text, for example
        // before the games arrive, so it is retried inside waitUntil for up to 15 seconds.
        compose.waitUntil(15_000) {
            runCatching { compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(hasText(text)) }.isSuccess
        }
        // Once scrolled into view, the node is composed and a plain lookup finds it.
        return compose.onNodeWithText(text)
    }

    override fun beforeLaunch() {
        mobile = loggedInUser(balance = 1500.0).mobile
    }

    @Test
    fun leavingWhileTheGameLoadsPopsNoScreen() = runBlocking {
        var pops = 0
        // Counts popBackStack calls instead of navigating, so the test can tell whether
        // loadGameDetails tried to leave the screen.
        val navController = object : NavController(context) {
            override fun popBackStack(): Boolean = true.also { pops++ }
        }
        // ATOMIC makes the body start even though cancel() follows at once. loadGameDetails runs
        // until its first suspension and is cancelled there, and join waits for it to finish
        // unwinding.
        launch(start = CoroutineStart.ATOMIC) {
            loadGameDetails(context, "g1", navController, GameViewModel(context))
        }.apply { cancel(); join() }
        // A cancelled load must leave the back stack alone: zero pops.
        assertEquals(0, pops)
    }

    @Test
    fun placesSingleAnkOnOpenGameFromDashboard() {
        // This is the ₹1500 credited in beforeLaunch.
        waitForText("Available Balance: ₹1500.00")
        scrollTo("Open Bazaar").performClick()

        waitForText("Choose Bet Type")
        scrollTo("Single Ank")
        // An OPEN game disables both sangam cards. hasClickAction picks the card rather than some
        // other node with the same text.
        compose.onNode(hasText("Half Sangam") and hasClickAction()).assertIsNotEnabled()
        compose.onNode(hasText("Full Sangam") and hasClickAction()).assertIsNotEnabled()
        compose.onNodeWithText("Single Ank").performClick()

        waitForText("OPEN Ank (0-9)")
        compose.onNodeWithText("OPEN Ank (0-9)").performTextInput("5")
        scrollTo("Enter Amount (₹)").performTextInput("100")
        // 100 at the single ank rate of ₹10 : ₹90 gives 100 × 9 = ₹900.00.
        waitForText("₹900.00")
        scrollTo("Place Bet").performClick()

        waitForText("✅ Bet placed successfully!")
        // 1500 − 100 = 1400, both on the screen and on the backend.
        waitForText("₹1400.00")
        assertEquals(1400.0, backend.balanceOf(mobile), 0.0)
        assertEquals(listOf("SINGLE_ANK"), backend.betsOf(mobile).map { it.betType })
        // The request carries the digit and the OPEN part, since the game is open.
        assertEquals(mapOf("ank" to "5", "part" to "OPEN"), backend.lastBetRequest!!.selectedNumbers)
    }

    @Test
    fun betTypeCardsFollowTheGameState() {
        // Expected disabled types for each market: the sangams for the open and partial games,
        // none for the upcoming game, and every type for the held game.
        val sangams = setOf(BetType.HALF_SANGAM, BetType.FULL_SANGAM)
        val expectedDisabled = mapOf(
            "Open Bazaar" to sangams,
            "Upcoming Bazaar" to emptySet(),
            "Partial Bazaar" to sangams,
            "Hold Bazaar" to BetType.values().toSet()
        )
        waitForText("Available Balance", substring = true)
        for ((market, disabled) in expectedDisabled) {
            val gameId = backend.gameIdOf(market)
            // setContent replaces the activity's UI with the screen for one game. key(gameId)
            // gives each game a fresh composition, so the remembered GameViewModel is not carried
            // over from the previous market.
            compose.runOnUiThread {
                compose.activity.setContent {
                    key(gameId) { BetTypeSelectionScreen(rememberNavController(), gameId, remember { GameViewModel(compose.activity) }) }
                }
            }
            waitForText(market)
            // Waiting for the partial game's hold note ensures its loaded state, not an initial
            // one, decides the cards.
            if (market == "Partial Bazaar") waitForText("put on hold", substring = true)
            // Scrolling to index 3 brings the lower cards into composition, so every BetType card
            // can be found.
            compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToIndex(3)
            for (type in BetType.values()) {
                val card = compose.onNode(hasText(type.displayName) and hasClickAction())
                if (type in disabled) card.assertIsNotEnabled() else card.assertIsEnabled()
            }
        }
    }
}
