package com.dorvatec.satkamatka.ui.screens

object ItemsNoKey : Function1<Any?, Nothing?> {
    /**
     * Gives every item a null key, whatever the item is.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
