/*
 * Maps a list index to the key that the given function returns for that item.
 */
package com.dorvatec.satkamatka.ui.screens

internal class ItemsKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
