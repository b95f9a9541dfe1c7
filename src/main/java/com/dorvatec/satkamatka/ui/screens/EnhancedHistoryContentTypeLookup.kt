/*
 * Turns a per-transaction content-type function into an index-based one by looking up each
 * position's transaction.
 */
package com.dorvatec.satkamatka.ui.screens

import com.dorvatec.satkamatka.data.models.Transaction

internal class EnhancedHistoryContentTypeLookup(
    private val contentType: (Transaction) -> Any?,
    private val items: List<Transaction>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
