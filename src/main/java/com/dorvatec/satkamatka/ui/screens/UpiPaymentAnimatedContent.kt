/*
 * Content for the UPI payment item's animated block. It reads the current amount from the shared
 * state and passes it, with the wallet info, navigation controller and UPI activity launcher, to
 * the payment card.
 */
package com.dorvatec.satkamatka.ui.screens

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.WalletInfo

/**
 * Because this extends AnimatedVisibilityScope, it can only be called from inside an
 * AnimatedVisibility content lambda.
 */
@Composable
internal fun AnimatedVisibilityScope.UpiPaymentAnimatedContent(walletInfo: WalletInfo?, navController: NavController, upiLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>, amountState: MutableState<String>) { EnhancedUPIPaymentCard(walletInfo, addMoneyAmount(amountState), navController, upiLauncher) }
