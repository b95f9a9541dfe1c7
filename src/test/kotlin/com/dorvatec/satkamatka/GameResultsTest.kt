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
        compose.onNode(hasText("Results") and hasAnyAncestor(hasText(market))).performClick()
        waitForText("Total Results")
    }

    @Test
    fun marketResultsShowTheirTotalAndNumbersAndRefresh() {
        openResults("Result Bazaar")
        waitForText("147-25-258")
        compose.onNodeWithText("4").assertExists()
        compose.onNodeWithContentDescription("Refresh").performClick()
        waitForText("123-65-456")

        compose.onNodeWithContentDescription("Back").performClick()
        openResults("Upcoming Bazaar")
        waitForText("No results yet")
        compose.onNodeWithText("0").assertExists()
    }
}
