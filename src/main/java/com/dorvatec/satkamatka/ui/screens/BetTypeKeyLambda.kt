package com.dorvatec.satkamatka.ui.screens

import kotlin.jvm.internal.Lambda

// Resolves the grid item key for the item at the given index
class BetTypeKeyLambda(
    val key: (Any?) -> Any?,
    val items: List<*>
) : Lambda<Any?>(1), (Int) -> Any? {

    /**
     * index must be a valid index into items, or this throws.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
