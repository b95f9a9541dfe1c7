/*
 * Withdraw request states; Success carries the WithdrawResponse, and Error a message plus optional
 * untyped error data.
 */
package com.dorvatec.satkamatka.ui.viewmodels

import com.dorvatec.satkamatka.data.models.WithdrawResponse

sealed class WithdrawState {
    object Idle : WithdrawState()
    object Loading : WithdrawState()
    data class Success(val response: WithdrawResponse) : WithdrawState()
    data class Error(val message: String, val errorData: Any? = null) : WithdrawState()
}
