package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.jvm.internal.Lambda

// Resolves the grid span for the item at the given index
class BetTypeSpanLambda(
    val span: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
    val items: List<*>
) : Lambda<GridItemSpan>(2), (LazyGridItemSpanScope, Int) -> GridItemSpan {

    /**
     * The scope is passed through so span can read grid values such as maxLineSpan; index must
     * index items.
     */
    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(lazyGridItemSpanScope, items[index])
    }
}
