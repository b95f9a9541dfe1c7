package com.dorvatec.satkamatka.ui.screens

import kotlin.jvm.internal.Lambda

// Resolves the grid content type for the item at the given index
class BetTypeContentTypeLambda(
    val contentType: (Any?) -> Any?,
    val items: List<*>
) : Lambda<Any?>(1), (Int) -> Any? {

    /**
     * i must be a valid index into items, or this throws.
     */
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
