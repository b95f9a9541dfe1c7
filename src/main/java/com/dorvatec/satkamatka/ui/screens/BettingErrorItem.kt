/*
 * Shows the current betting error message as red body text inside a lazy list item, reading it
 * from a shared state holder.
 */
package com.dorvatec.satkamatka.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.dorvatec.satkamatka.ui.viewmodels.BetState

class BettingErrorItem(private val betState: State<BetState>) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Reading betState.value recomposes this item when the state changes, and the cast throws
        // unless the state is Error at that moment.
        val state = betState.value as BetState.Error
        Text(
            text = state.message,
            color = Color(0XFFDC2626),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
