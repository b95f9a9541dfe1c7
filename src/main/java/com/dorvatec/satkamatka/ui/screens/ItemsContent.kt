package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dorvatec.satkamatka.data.models.GameResult

/**
 * Item content for the results list: composes a [GameResultCard] for the result at the given index.
 */
internal fun ItemsContent(
    items: List<GameResult>
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val result = items[index]
    GameResultCard(result)
}
