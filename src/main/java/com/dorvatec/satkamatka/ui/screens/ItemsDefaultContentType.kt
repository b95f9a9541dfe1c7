package com.dorvatec.satkamatka.ui.screens

// Default content type for list items: none.
internal object ItemsDefaultContentType : (Any?) -> Nothing? {
    /**
     * Null means all items share one content type for reuse.
     */
    override operator fun invoke(item: Any?): Nothing? = null
}
