/*
 * Picks the label for the payment dialog's button from the add-money state. It falls back to the
 * UPI result only when that state is none of Loading, Success or Error.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dorvatec.satkamatka.ui.viewmodels.AddMoneyState
import com.dorvatec.satkamatka.utils.UPIPaymentResult

/**
 * Payment dialog button label component
 */
class UpiPaymentButtonLabel(
    private val currentAddMoneyState: AddMoneyState,
    private val paymentResultState: MutableState<UPIPaymentResult?>
) {
    @Composable
    fun RowScope.Content() {
        // For example, Success gives "OK". For any other state a success result also gives "OK",
        // and a non-success result gives "Close". paymentResultState must be non-null in that
        // case.
        Text(
            when (currentAddMoneyState) {
                is AddMoneyState.Loading -> "Processing..."
                is AddMoneyState.Success -> "OK"
                is AddMoneyState.Error -> "Close"
                else -> if (paymentResultState.value!!.isSuccess) "OK" else "Close"
            }
        )
    }
}
