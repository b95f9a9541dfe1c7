/*
 * Maps a list index to its item's content type using the given per-item function.
 */
package com.dorvatec.satkamatka.ui.screens

internal class ItemsContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
