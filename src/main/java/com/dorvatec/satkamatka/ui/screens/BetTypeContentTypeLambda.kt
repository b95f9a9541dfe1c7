package com.dorvatec.satkamatka.ui.screens

import kotlin.jvm.internal.Lambda

// Resolves the grid content type for the item at the given index
class BetTypeContentTypeLambda(
    val contentType: (Any?) -> Any?,
    val items: List<*>
) : Lambda<Any?>(1), (Int) -> Any? {

    /**
     * index must be a valid index into items, or this throws.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
