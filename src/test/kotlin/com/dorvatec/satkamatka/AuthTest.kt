/*
 * Drives the start, register and login screens through the Compose test rule against the backend
 * started for each test, checking both the screen and the backend's records. Registration must
 * pass the password length rule on the screen before any request is sent, and the saved session
 * must survive an activity restart. Login must show the server's error message, and the HTTP log
 * must hold no password.
 */
package com.dorvatec.satkamatka

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** Start, register, log in. */
class AuthTest : AppTest() {
    /**
     * performTextInput appends to what the field already holds, so a second call extends the text
     * rather than replacing it.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)
    /**
     * Scrolls first because the button can sit below the visible part of the form, and clicking a
     * node that is not shown would fail.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun startWithNoSavedSessionShowsLogin() {
        compose.onNodeWithText("Your Trusted Gaming Partner").assertExists()
        waitForText("Login")
        compose.onNodeWithText("Mobile Number").assertExists()
    }

    @Test
    fun registerLandsOnDashboardAndTheSessionSurvivesARestart() {
        val mobile = newMobile()
        waitForText("Login")
        tap("Don't have an account? Register")
        waitForText("Create Account")
        type("Full Name", "Asha Patil")
        type("Mobile Number", mobile)
        type("Password", "123")
        tap("Create Account")
        // Too short: refused on the screen, nothing sent.
        waitForText("Password must be 6-20 characters")
        // balanceOf fails for a number the backend has no account for, so a failure here shows the
        // short password never reached it.
        assertTrue(runCatching { backend.balanceOf(mobile) }.isFailure)
        // This is appended to the refused "123", so the field now holds "1234567": seven
        // characters, within the 6-20 range.
        type("Password", "4567")
        tap("Create Account")
        waitForText("Today's Games")
        assertEquals(0.0, backend.balanceOf(mobile), 0.0)
        // A new start of the app: the saved session leads past Login to the Dashboard.
        compose.activityRule.scenario.close()
        // The first scenario is closed so a brand new MainActivity starts, and only the session
        // stored by AuthManager can take it past Login.
        ActivityScenario.launch(MainActivity::class.java).use { waitForText("Today's Games") }
    }

    @Test
    fun wrongPasswordShowsTheServersMessageThenTheRightOneLogsIn() {
        val mobile = newMobile()
        api("auth/register", mapOf("name" to "Ravi Kumar", "mobile" to mobile, "password" to "secret12"))
        // What the app's HTTP client logs, to check that no password reaches the log.
        val logged = ConcurrentLinkedQueue<String>()
        // Collects the message of every record into the queue. Flush and close have nothing to do.
        val log = object : Handler() {
            override fun publish(record: LogRecord) { logged.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        // A handler on the root logger sees the records of every java.util.logging logger that
        // passes records up to it. Here that includes the app's HTTP client.
        Logger.getLogger("").addHandler(log)
        waitForText("Login")
        type("Mobile Number", mobile)
        type("Password", "wrong123")
        tap("Login")
        waitForText("Invalid mobile number or password")
        // The field is cleared first, because typing appends and would give "wrong123secret12".
        compose.onNodeWithText("Password").performTextClearance()
        type("Password", "secret12")
        tap("Login")
        waitForText("Today's Games")
        Logger.getLogger("").removeHandler(log)
        // Shows that the handler did capture the login request, so the check below does not pass
        // on an empty log.
        assertTrue(logged.any { "auth/login" in it })
        assertTrue(logged.none { "wrong123" in it || "secret12" in it })
    }
}
