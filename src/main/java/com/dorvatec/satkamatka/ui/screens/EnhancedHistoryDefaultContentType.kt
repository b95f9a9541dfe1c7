package com.dorvatec.satkamatka.ui.screens

// Default per-item lookup that supplies no value.
internal object EnhancedHistoryDefaultContentType : (Any) -> Any? {
    /**
     * Ignores the item, so every entry gets the same null.
     */
    override operator fun invoke(item: Any): Any? = null
}
