package com.dorvatec.satkamatka.ui.screens

// TEMPORARY compile stubs: each is replaced by its real implementation; delete this file when done.

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.dorvatec.satkamatka.data.models.Transaction
import com.dorvatec.satkamatka.data.models.WalletInfo
import com.dorvatec.satkamatka.ui.viewmodels.WalletViewModel
import com.dorvatec.satkamatka.utils.UPIAppInfo

@Composable fun WalletScreen(navController: NavController) {}
@Composable fun AddMoneyScreen(navController: NavController) {}
@Composable fun UPISmartIntentScreen(navController: NavController, amount: Double, upiId: String, upiName: String) {}
@Composable internal fun EnhancedAddMoneyTab(navController: NavController) {}
@Composable internal fun EnhancedWithdrawTab(navController: NavController, walletViewModel: WalletViewModel) {}
@Composable internal fun EnhancedHistoryTab(walletViewModel: WalletViewModel) {}
@Composable internal fun EnhancedTransactionCard(transaction: Transaction) {}
@Composable internal fun WalletErrorCard(message: String) {}
@Composable internal fun EnhancedAmountInputCard(amount: String, onAmountChange: (String) -> Unit, walletInfo: WalletInfo?) {}
@Composable internal fun QuickAmountSelectionCard(onAmountSelected: (Int) -> Unit) {}
@Composable internal fun EnhancedUPIPaymentCard(walletInfo: WalletInfo?, amount: String, navController: NavController, upiLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) {}
internal fun addMoneyAmount(amountState: MutableState<String>): String = amountState.value
internal fun setAddMoneyAmount(amountState: MutableState<String>, value: String) { amountState.value = value }
@Composable internal fun UPIAppCard(app: UPIAppInfo, onClick: () -> Unit) {}
internal suspend fun UpiStartPaymentFlow(context: Context, upiAppsState: MutableState<List<UPIAppInfo>>, isLoadingState: MutableState<Boolean>, errorState: MutableState<String?>) {}
@Composable internal fun UpiTypeDropdown(selectedType: String, onTypeSelected: (String) -> Unit) {}
