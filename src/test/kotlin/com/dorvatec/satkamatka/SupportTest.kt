/*
 * Covers the support screens for a signed-in user: the WhatsApp help link and the intent it
 * starts, the Game Rates list with its payouts, and the history routes from Profile that show a
 * coming-soon message.
 */
package com.dorvatec.satkamatka

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Game rates, help and support, the placeholder routes. */
class SupportTest : AppTest() {
    override fun beforeLaunch() {
        loggedInUser()
    }

    @Test
    fun helpOpensAWhatsAppChatWithTheStandInsNumber() {
        waitForText("Today's Games")
        compose.onNodeWithContentDescription("Help & Support").performClick()
        // The number shown on the screen comes from the backend.
        waitForText(backend.whatsappNumber)
        // With no app that opens web links, the tap starts nothing and the app carries on.
        shadowOf(compose.activity.application).checkActivities(true)
        compose.onNodeWithText("Contact Admin").performClick()
        assertNull(shadowOf(compose.activity).nextStartedActivity)
        // With the check off, the intent is recorded as started and can be inspected.
        shadowOf(compose.activity.application).checkActivities(false)
        compose.onNodeWithText("Contact Admin").performClick()
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(
            "https://wa.me/${backend.whatsappNumber.removePrefix("+")}?text=Hello!%20I%20need%20help%20with%20Sara567%20app.",
            intent.dataString
        )
    }

    @Test
    fun gameRatesListsTheSevenTypesWithTheirPayouts() {
        waitForText("Today's Games")
        compose.onNodeWithContentDescription("Game Rates").performClick()
        waitForText("Game Rates")
        listOf(
            "Single Ank" to "₹10 : ₹90", "Jodi" to "₹10 : ₹900", "Single Panna" to "₹10 : ₹1,400",
            "Double Panna" to "₹10 : ₹2,900", "Triple Panna" to "₹10 : ₹7,000",
            "Half Sangam" to "₹10 : ₹14,000", "Full Sangam" to "₹10 : ₹100,000"
        ).forEach { (name, payout) ->
            compose.onNodeWithText(name).assertExists()
            compose.onNodeWithText(payout).assertExists()
        }
        // Exactly two rates carry the Popular mark.
        assertEquals(2, compose.onAllNodesWithContentDescription("Popular").fetchSemanticsNodes().size)
        compose.onNodeWithContentDescription("Back").performClick()
        // Back returns to the Dashboard.
        waitForText("Today's Games")
    }

    @Test
    fun historyRoutesShowTheirTitledPlaceholders() {
        waitForText("Today's Games")
        compose.onNodeWithContentDescription("Profile").performClick()
        // The history links are listed on Profile.
        waitForText("Transaction History")
        compose.onNodeWithText("Transaction History").performClick()
        // Each history route shows its title followed by "is coming soon.".
        waitForText("Transaction History is coming soon.")
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Bidding History").performClick()
        waitForText("Bidding History is coming soon.")
    }
}
