package com.dorvatec.satkamatka.ui.screens

class ItemKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Applies key to the item at index; an out-of-range index throws.
        return key(items[index])
    }
}
