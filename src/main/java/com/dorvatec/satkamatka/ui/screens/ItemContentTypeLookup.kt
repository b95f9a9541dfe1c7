/*
 * Turns a list index into the content type that the given function assigns to the item at that
 * position.
 */
package com.dorvatec.satkamatka.ui.screens

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
