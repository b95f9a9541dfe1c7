/*
 * Compose UI tests of the wallet screens built on AppTest; each test starts with a user whose
 * balance of 1000 is made in beforeLaunch. A test opens the wallet through its icon and a tab,
 * works the form, then checks both the screen and what StandInBackend recorded. The Add Money
 * tests hand payment to StandInUpiApp, whose answer decides whether a request is sent. The history
 * test adds an approved request through the API and pull-refreshes, and the withdrawal test checks
 * both the submission and the block on a second one.
 */
package com.dorvatec.satkamatka

import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.dorvatec.satkamatka.data.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import stubs.upi.StandInUpiApp

@Config(qualifiers = "w411dp-h891dp") // a common phone size: the withdraw form does not scroll
class WalletTest : AppTest() {
    private lateinit var user: User

    override fun beforeLaunch() {
        user = loggedInUser(balance = 1000.0)
    }

    private fun openWallet(tab: String) {
        // Requiring a click action picks the clickable node carrying the Wallet description. The
        // wait that follows covers a screen still loading.
        val walletIcon = hasContentDescription("Wallet") and hasClickAction()
        compose.waitUntil(15_000) { compose.onAllNodes(walletIcon).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(walletIcon).performClick()
        compose.onNodeWithText(tab).performClick()
    }

    /** Wallet -> Add money -> the stand-in UPI app, which answers; returns the payment URI it got. */
    private fun payThroughUpi(upi: StandInUpiApp, enterAmount: () -> Unit): Uri {
        openWallet("Add Money")
        compose.onNodeWithText("Add Money Now").performClick()
        enterAmount()
        // The button is enabled only for an accepted amount, so waiting for it confirms that the
        // amount entry took effect.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Choose UPI App") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Choose UPI App").performClick()
        waitForText(StandInUpiApp.LABEL)
        compose.onNodeWithText(StandInUpiApp.LABEL).performClick()
        // runOnIdle lets the UPI app answer once the UI has settled, and returns the payment URI
        // that app received.
        return compose.runOnIdle { upi.answer(compose.activity) }
    }

    @Test
    fun historyListsTransactionsAndPullRefreshes() {
        openWallet("History")
        // The backend describes an approved add-money credit as "Money added" followed by the
        // request id, hence the substring match.
        waitForText("Money added", substring = true)
        compose.onNodeWithText("₹1000").assertExists()

        // This request goes straight to the API. 300 is above the 100 minimum top-up, and
        // approving it creates the CREDIT transaction the history should show.
        val request = api("wallet/add-money", mapOf("amount" to 300, "paymentMethod" to "UPI"), token)
        backend.approveRequest(request.getAsJsonObject("data").get("requestId").asString)
        // A pull-to-refresh swipe on the scrollable list reloads the history.
        compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeDown() }
        waitForText("₹300")
    }

    @Test
    fun paidUpiAnswerSendsAPendingAddMoneyRequest() {
        // pays("TXN500") makes this a paid answer; the same id is looked for in the backend's
        // request details below.
        val upi = StandInUpiApp(context).apply { pays("TXN500") }
        val uri = payThroughUpi(upi) { compose.onNodeWithText("Amount (₹)").performTextInput("500") }
        // pa, pn and am are the UPI link's payee address, payee name and amount. The first two
        // match the UPIDetails returned by the backend's wallet/info.
        assertEquals("standin@upi", uri.getQueryParameter("pa"))
        assertEquals("Stand-in Payee & Co", uri.getQueryParameter("pn"))
        assertEquals("500.0", uri.getQueryParameter("am"))

        waitForText("Payment Successful")
        waitForText("Your request to add ₹500.0 is PENDING.")
        // Add money stays PENDING until approved, so the balance is still 1000.
        val sent = backend.requestsOf(user.mobile).single { it.paymentDetails?.get("transactionId") == "TXN500" }
        assertEquals(500.0, sent.amount, 0.0)
        assertEquals(1000.0, backend.balanceOf(user.mobile), 0.0)
    }

    @Test
    fun unpaidUpiAnswerSendsNothing() {
        payThroughUpi(StandInUpiApp(context)) {
            compose.onNodeWithText("Amount (₹)").performTextInput("50")
            // 50 is below the 100 minimum top-up, so the error appears; choosing ₹500 then gives a
            // valid amount.
            waitForText("Minimum amount is ₹100.0")
            compose.onNodeWithText("₹500").performClick()
        }
        waitForText("Payment Failed")
        compose.onNodeWithText("Close").performClick()
        compose.waitForIdle()
        // An unpaid answer must leave no 500 request at the backend.
        assertTrue(backend.requestsOf(user.mobile).none { it.amount == 500.0 })
    }

    @Test
    fun withdrawalIsRequestedAndBlocksTheNext() {
        openWallet("Withdraw")
        compose.onNodeWithText("Withdraw Now").performClick()
        // 200 is exactly the backend's minimum withdrawal.
        compose.onNodeWithText("Amount").performTextInput("200")
        compose.onNodeWithText("Choose UPI type").performClick()
        compose.onNodeWithText("PhonePe").performClick()
        compose.onNodeWithText("Enter PhonePe Phone number").assertExists()
        compose.onNodeWithText("Number").performTextInput("9876543210")
        compose.onNodeWithText("Submit Withdrawal Request").performClick()

        // The submit button leaving the tree marks the request as sent.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Submit Withdrawal Request")).fetchSemanticsNodes().isEmpty() }
        val request = backend.requestsOf(user.mobile).single { it.type == "WITHDRAWAL" }
        assertEquals(200.0, request.amount, 0.0)
        // Map equality ignores key order.
        assertEquals(mapOf("upi_number" to "9876543210", "upi_type" to "PhonePe"), request.paymentDetails)

        compose.onNodeWithText("Withdraw Now").performClick()
        // The backend now holds the first 200 as a pending WITHDRAWAL, so the form shows it and
        // disables the action.
        waitForText("You have a pending withdrawal of ₹200.0")
        compose.onNodeWithText("Withdrawal Already Pending").assertIsNotEnabled()
    }
}
