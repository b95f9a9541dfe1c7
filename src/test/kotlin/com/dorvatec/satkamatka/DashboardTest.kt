/*
 * Checks the Dashboard for a signed-in user: games ordered by status, pull-to-refresh, and the
 * dialog or screen that each game's state leads to. A tall screen keeps every card composed so
 * their positions can be compared. A second class starts at zero balance to reach the balance
 * dialog and then log out, which must also clear the saved session.
 */
package com.dorvatec.satkamatka

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.isEnabled
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * At 2000dp high all game cards fit, so the list leaves none uncomposed.
 */
@Config(qualifiers = "w411dp-h2000dp")
class DashboardTest : AppTest() {
    override fun beforeLaunch() {
        loggedInUser(balance = 1000.0)
    }

    /**
     * A smaller y is higher on the screen. The unmerged tree finds the text inside its merged
     * card.
     */
    private fun top(text: String) =
        compose.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().positionInRoot.y

    /**
     * Clicks the text node in the unmerged tree, which reaches the game's card.
     */
    private fun tapGame(name: String) = compose.onNodeWithText(name, useUnmergedTree = true).performClick()

    @Test
    fun gamesSortedRefreshedAndOpenGameLeadsToBetTypes() {
        waitForText("Available Balance: ₹1000.00")
        waitForText("Closed Bazaar")
        // OPEN, then UPCOMING, then CLOSED and declared games
        assertTrue(top("Open Bazaar") < top("Upcoming Bazaar"))
        assertTrue(top("Upcoming Bazaar") < top("Closed Bazaar"))

        // Pull to refresh shows a result declared meanwhile
        backend.declareResult(backend.gameIdOf("Upcoming Bazaar"), "145")
        // Drags from just below the list's top edge to its bottom over one second, which triggers
        // pull-to-refresh.
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown(startY = top + 5f, endY = bottom, durationMillis = 1000) }
        // Open panna 145 gives open ank 1+4+5 = 10, which becomes 0. The close half is not yet
        // declared and shows as stars.
        waitForText("145-0*-***")

        tapGame("Open Bazaar")
        waitForText("Single Ank")
    }

    @Test
    fun dialogsFollowTheGameAndTheBalance() {
        waitForText("Closed Bazaar")
        // Each of these game states shows its own dialog, which is closed with OK before the next
        // tap.
        tapGame("Closed Bazaar")
        waitForText("Game Closed")
        compose.onNodeWithText("OK").performClick()
        tapGame("Hold Bazaar")
        waitForText("Open Result Declared")
        compose.onNodeWithText("OK").performClick()
        tapGame("Result Bazaar")
        waitForText("Result Declared")
        compose.onNodeWithText("OK").performClick()
    }
}

@Config(qualifiers = "w411dp-h2000dp")
class DashboardZeroBalanceTest : AppTest() {
    override fun beforeLaunch() {
        loggedInUser(balance = 0.0)
    }

    @Test
    fun openGameAtZeroBalanceAsksForMoneyAndLogoutLeadsToLogin() {
        waitForText("Open Bazaar")
        compose.onNodeWithText("Open Bazaar", useUnmergedTree = true).performClick()
        // An open game at a zero balance leads to this dialog instead of the bet types.
        waitForText("Insufficient Balance")
        compose.onNodeWithText("OK").performClick()
        // Logout is clicked only once it reports enabled, since a disabled node would ignore the
        // click.
        compose.waitUntil(15_000) {
            compose.onAllNodes(hasContentDescription("Logout") and isEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription("Logout").performClick()
        // Logout ends on the screen headed Welcome Back.
        waitForText("Welcome Back")
        // The next start shows Login too: the saved session is gone.
        compose.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use { waitForText("Welcome Back") }
    }
}
