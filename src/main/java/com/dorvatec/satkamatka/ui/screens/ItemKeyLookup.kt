/*
 * Turns a list index into the key the given function derives from that item.
 */
package com.dorvatec.satkamatka.ui.screens

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
