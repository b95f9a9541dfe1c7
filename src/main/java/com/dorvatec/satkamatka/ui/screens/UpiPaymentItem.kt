/*
 * Shows or hides the UPI payment card with an animation that follows the shared amount state. The
 * card expands and fades in when the amount becomes valid, and shrinks and fades out when it stops
 * being valid.
 */
package com.dorvatec.satkamatka.ui.screens

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.WalletInfo

// The UPI payment card is shown only once a positive numeric amount has been entered.
@Composable
internal fun LazyItemScope.UpiPaymentItem(amountState: MutableState<String>, walletInfo: WalletInfo?, navController: NavController, upiLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    val amount = addMoneyAmount(amountState); val visible = amount.isNotEmpty() && amount.toDoubleOrNull()?.let { it > 0 } == true
    // The content is handed amountState rather than the local amount and reads the value itself.
    AnimatedVisibility(visible, enter = expandVertically() + fadeIn(), exit = shrinkVertically() + fadeOut()) { UpiPaymentAnimatedContent(walletInfo, navController, upiLauncher, amountState) }
}
