package com.dorvatec.satkamatka.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.dorvatec.satkamatka.utils.UPIAppInfo

/**
 * UPI app launch action
 */
class UpiAppLaunchAction(
    private val app: UPIAppInfo,
    private val upiId: String,
    private val upiName: String,
    private val amount: Double,
    private val upiLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val selectedAppState: MutableState<UPIAppInfo?>
) : () -> Unit {
    override fun invoke() {
        // The selection is stored before launch, so it is already set when the launcher delivers
        // its result.
        selectedAppState.value = app
        val intent = Intent().apply {
            setPackage(app.packageName)
            action = Intent.ACTION_VIEW
            // Only payee ID and name are URI-encoded; the amount uses Double's toString, so 100
            // becomes am=100.0.
            data = Uri.parse("upi://pay?pa=${Uri.encode(upiId)}&pn=${Uri.encode(upiName)}&am=$amount&cu=INR")
        }
        upiLauncher.launch(intent)
    }
}
