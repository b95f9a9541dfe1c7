/*
 * Holds the wallet screen's state as exactly one of three cases: loading, loaded data or an error
 * message.
 */
package com.dorvatec.satkamatka.ui.viewmodels

import com.dorvatec.satkamatka.data.models.Transaction
import com.dorvatec.satkamatka.data.models.WalletInfo
import com.dorvatec.satkamatka.data.models.WalletRequest

sealed class WalletState {
    object Loading : WalletState()
    /**
     * Every field has a default, so Success() alone means loaded with no wallet info and empty
     * lists.
     */
    data class Success(
        val walletInfo: WalletInfo? = null,
        val requests: List<WalletRequest> = emptyList(),
        val transactions: List<Transaction> = emptyList()
    ) : WalletState()
    data class Error(val message: String) : WalletState()
}
