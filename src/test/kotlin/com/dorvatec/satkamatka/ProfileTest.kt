/*
 * Changes the password on the Profile screen, where the length rule is checked first. It then logs
 * out and checks that the old password is refused and the new one logs in.
 */
package com.dorvatec.satkamatka

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.dorvatec.satkamatka.data.models.User
import org.junit.Test

/** Profile and change password. */
class ProfileTest : AppTest() {
    /**
     * Kept to check the name and mobile shown on Profile and to log in again.
     */
    private lateinit var user: User

    override fun beforeLaunch() {
        user = loggedInUser(name = "Meera Rao", password = "secret12")
    }

    /**
     * Typing appends to the field, and the password steps below rely on this.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun afterAPasswordChangeOnlyTheNewPasswordLogsIn() {
        waitForText("Today's Games")
        compose.onNodeWithContentDescription("Profile").performClick()
        waitForText("Meera Rao")
        waitForText(user.mobile)
        type("Current Password", "secret12")
        type("New Password", "123")
        tap("Update Password")
        waitForText("New password must be 6-20 characters")
        // Appended to "123", the field now holds "1234567", the new password used at login below.
        type("New Password", "4567")
        tap("Update Password")
        waitForText("Password changed successfully")

        tap("Logout")
        waitForText("Login")
        type("Mobile Number", user.mobile)
        type("Password", "secret12")
        tap("Login")
        // The old password is refused after the change.
        waitForText("Invalid mobile number or password")
        compose.onNodeWithText("Password").performTextClearance()
        type("Password", "1234567")
        tap("Login")
        waitForText("Today's Games")
    }
}
