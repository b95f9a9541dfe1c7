package com.dorvatec.satkamatka.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.dorvatec.satkamatka.ui.viewmodels.WalletViewModel
import com.dorvatec.satkamatka.utils.UPIPaymentResult

/**
 * Submits the UPI payment result to the backend through the wallet view model.
 */
internal suspend fun submitUpiPayment(
    paymentResult: UPIPaymentResult,
    amount: Double,
    walletViewModel: WalletViewModel,
    errorState: MutableState<String?>
) {
    try {
        // Prefer the transaction ID, then the approval reference, else a generated UPI_* ID
        val transactionId = when {
            !paymentResult.txnId.isNullOrEmpty() -> paymentResult.txnId
            !paymentResult.approvalRefNo.isNullOrEmpty() -> paymentResult.approvalRefNo
            else -> "UPI_${System.currentTimeMillis()}"
        }

        Log.d("UPISmartIntentScreen", "Submitting payment to backend: amount=$amount, transactionId=$transactionId")
        Log.d("UPISmartIntentScreen", "Original txnId: ${paymentResult.txnId}, approvalRefNo: ${paymentResult.approvalRefNo}")

        walletViewModel.addMoney(
            amount = amount,
            paymentMethod = "UPI",
            transactionId = transactionId
        )
    } catch (e: Exception) {
        Log.e("UPISmartIntentScreen", "Error submitting payment to backend", e)
        errorState.value = "Failed to submit payment: ${e.message}"
    }
}
