/*
 * Places two bets through the REST API before launch, then checks the entries in the bet history,
 * and the winning history once a result is declared.
 */
package com.dorvatec.satkamatka

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.dorvatec.satkamatka.data.models.PlaceBetRequest
import org.junit.Test

class HistoryTest : AppTest() {
    override fun beforeLaunch() {
        loggedInUser(balance = 1000.0)
        // Posts a PlaceBetRequest for the named market's game with the user's token.
        fun bet(market: String, type: String, numbers: Map<String, String>, amount: Double) = api("bets/place",
            PlaceBetRequest(backend.gameIdOf(market), type, numbers, amount), token)
        bet("Upcoming Bazaar", "JODI", mapOf("jodi" to "42"), 20.0)
        // Partial Bazaar's open panna is 128; a CLOSE ank of 7 wins with close panna 250.
        bet("Partial Bazaar", "SINGLE_ANK", mapOf("ank" to "7", "part" to "CLOSE"), 50.0)
    }

    @Test
    fun betHistoryListsMyBets() {
        // 1000 − 20 − 50 = 930.
        waitForText("Available Balance: ₹930.00")
        compose.onNodeWithContentDescription("Bet History").performClick()
        // The ₹20 jodi at ₹10 : ₹900 pays 20 × 90 = ₹1800. The ₹50 single ank at ₹10 : ₹90 pays 50
        // × 9 = ₹450.
        waitForText("Potential: ₹1800.00")
        waitForText("Numbers: jodi: 42")
        waitForText("Potential: ₹450.00")
        waitForText("Numbers: ank: 7, part: CLOSE")
    }

    @Test
    fun winningHistoryShowsStatsAndRecordAfterResult() {
        // Close panna 250 gives close ank 2+5+0 = 7, which matches the bet.
        backend.declareResult(backend.gameIdOf("Partial Bazaar"), "128", "250")
        waitForText("Available Balance", substring = true)
        compose.onNodeWithContentDescription("Winning History").performClick()
        waitForText("Total Wins")
        waitForText("₹450")
        waitForText("CLOSE Ank: 7")
        // The single ank multiplier: 450 / 50 = 9.
        waitForText("9.0x")
    }
}
