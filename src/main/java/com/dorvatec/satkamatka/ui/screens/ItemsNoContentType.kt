package com.dorvatec.satkamatka.ui.screens

object ItemsNoContentType : (Any?) -> Nothing? {
    /**
     * Gives every item a null content type, whatever the item is.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
