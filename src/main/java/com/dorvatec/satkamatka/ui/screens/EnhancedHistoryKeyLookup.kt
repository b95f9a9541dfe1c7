/*
 * Turns a per-transaction key function into an index-based one by looking up each position's
 * transaction.
 */
package com.dorvatec.satkamatka.ui.screens

import com.dorvatec.satkamatka.data.models.Transaction

internal class EnhancedHistoryKeyLookup(
    private val key: (Transaction) -> Any,
    private val items: List<Transaction>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
