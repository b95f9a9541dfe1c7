/*
 * UI state of an add-money request: Idle until sent, Loading while pending, then Success with the
 * server's AddMoneyResponse or Error with a message.
 */
package com.dorvatec.satkamatka.ui.viewmodels

import com.dorvatec.satkamatka.data.models.AddMoneyResponse

sealed class AddMoneyState {
    object Idle : AddMoneyState()
    object Loading : AddMoneyState()
    data class Success(val response: AddMoneyResponse) : AddMoneyState()
    data class Error(val message: String) : AddMoneyState()
}
