/*
 * Renders one cell of a lazy grid of UPI apps. The class holds the app list and the shared payment
 * details. Each call takes the app at the given index, builds a click action for it with
 * UpiAppLaunchAction, keeps that action across recompositions, and hands it to UPIAppCard.
 */
package com.dorvatec.satkamatka.ui.screens

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dorvatec.satkamatka.utils.UPIAppInfo

class UpiAppGridItem(
    private val items: List<UPIAppInfo>,
    private val upiId: String,
    private val upiName: String,
    private val amount: Double,
    private val upiLauncher:
        ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val selectedAppState: MutableState<UPIAppInfo?>
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // index must lie in 0 until items.size, or this lookup throws.
        val app = items[index]

        // Rebuilt only when the app or the payment details change
        val onAppClick: () -> Unit = remember(
            app,
            upiId,
            upiName,
            amount,
            upiLauncher
        ) {
            // The result is stored as a () -> Unit, so UpiAppLaunchAction serves here as a
            // function value, with selectedAppState passed along to it.
            UpiAppLaunchAction(
                app,
                upiId,
                upiName,
                amount,
                upiLauncher,
                selectedAppState
            )
        }

        UPIAppCard(
            app = app,
            onClick = onAppClick
        )
    }
}
