/*
 * Produces the payment dialog's title. Loading takes priority over everything, and after that the
 * UPI result is checked for success, then failure, then pending.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dorvatec.satkamatka.ui.viewmodels.AddMoneyState
import com.dorvatec.satkamatka.utils.UPIPaymentResult

/**
 * Payment status title component
 */
class UpiPaymentStatusText(
    private val addMoneyState: State<AddMoneyState>,
    private val paymentResult: MutableState<UPIPaymentResult?>
) {
    @Composable
    fun Content() {
        Text(
            when {
                addMoneyState.value is AddMoneyState.Loading -> "Processing Payment..."
                // From here on, paymentResult must be non-null. If none of the three flags is set,
                // the title falls through to "Payment Status".
                paymentResult.value!!.isSuccess -> "Payment Successful"
                paymentResult.value!!.isFailure -> "Payment Failed"
                paymentResult.value!!.isPending -> "Payment Pending"
                else -> "Payment Status"
            }
        )
    }
}
