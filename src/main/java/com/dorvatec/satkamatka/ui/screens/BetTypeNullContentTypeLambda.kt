package com.dorvatec.satkamatka.ui.screens

import kotlin.jvm.internal.Lambda

// Grid item content type provider that always yields null
class BetTypeNullContentTypeLambda : Lambda<Nothing?>(1), (Any?) -> Nothing? {

    /**
     * Null for every element leaves the grid on its default.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = BetTypeNullContentTypeLambda()
    }
}
