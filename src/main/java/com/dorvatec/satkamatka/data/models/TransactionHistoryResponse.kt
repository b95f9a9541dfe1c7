/*
 * Wraps a list of Transaction records together with the PaginationInfo that comes with it.
 */
package com.dorvatec.satkamatka.data.models

data class TransactionHistoryResponse(
    val transactions: List<Transaction>,
    val pagination: PaginationInfo
)
