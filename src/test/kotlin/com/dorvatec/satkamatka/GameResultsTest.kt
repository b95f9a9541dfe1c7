/*
 * Opens a market's results screen from its Dashboard card. It checks the total count and the
 * formatted numbers, that Refresh picks up a newly declared result, and the empty case.
 */
package com.dorvatec.satkamatka

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h2000dp")
class GameResultsTest : AppTest() {
    override fun beforeLaunch() {
        loggedInUser(balance = 1000.0)
    }

    private fun openResults(market: String) {
        waitForText(market)
        // Every card has a Results button, so the ancestor matcher picks the one inside this
        // market's card.
        compose.onNode(hasText("Results") and hasAnyAncestor(hasText(market))).performClick()
        waitForText("Total Results")
    }

    @Test
    fun marketResultsShowTheirTotalAndNumbersAndRefresh() {
        openResults("Result Bazaar")
        waitForText("147-25-258")
        // Four results are listed at first. One more, declared four days back, makes five.
        compose.onNodeWithText("4").assertExists()
        backend.declareResult(backend.gameIdOf("Result Bazaar", daysAgo = 4), "480", "589")
        compose.onNodeWithContentDescription("Refresh").performClick()
        // Open 4+8+0 = 12 and close 5+8+9 = 22 give the middle pair 2 and 2, shown as 22.
        waitForText("480-22-589")
        compose.onNodeWithText("5").assertExists()

        compose.onNodeWithContentDescription("Back").performClick()
        openResults("Upcoming Bazaar")
        // A game with no declared result lists none and a total of 0.
        waitForText("No results yet")
        compose.onNodeWithText("0").assertExists()
    }
}
