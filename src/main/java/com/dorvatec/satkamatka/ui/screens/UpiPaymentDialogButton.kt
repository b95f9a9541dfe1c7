/*
 * Renders the payment dialog's dismiss button. It is disabled while the add-money state is
 * Loading. Otherwise a click closes the dialog, and it also pops the back stack when both the UPI
 * result and the add-money state report success. The label comes from UpiPaymentButtonLabel, which
 * is given the same state snapshot.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.dorvatec.satkamatka.ui.viewmodels.AddMoneyState
import com.dorvatec.satkamatka.utils.UPIPaymentResult

/**
 * Payment dialog button component
 */
class UpiPaymentDialogButton(
    private val navController: NavController,
    private val addMoneyState: State<AddMoneyState>,
    private val showPaymentDialog: MutableState<Boolean>,
    private val paymentResult: MutableState<UPIPaymentResult?>
) {
    @Composable
    fun Content() {
        // The state is read once per composition, so the click handler, the enabled flag and the
        // label all use the same value.
        val currentAddMoneyState = addMoneyState.value
        TextButton(
            onClick = {
                if (currentAddMoneyState !is AddMoneyState.Loading) {
                    showPaymentDialog.value = false
                    // Both the UPI result and the add-money state must succeed before the screen
                    // leaves. A successful UPI result with an Error state only closes the dialog.
                    if (paymentResult.value!!.isSuccess && currentAddMoneyState is AddMoneyState.Success) {
                        navController.popBackStack()
                    }
                }
            },
            enabled = currentAddMoneyState !is AddMoneyState.Loading
        ) {
            UpiPaymentButtonLabel(currentAddMoneyState, paymentResult).apply { Content() }
        }
    }
}
