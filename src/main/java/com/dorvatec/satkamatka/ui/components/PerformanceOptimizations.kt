/*
 * A composable caches a filtered copy of its input, and a suspend function switches to the IO
 * dispatcher.
 */
package com.dorvatec.satkamatka.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Cache expensive computations
@Composable
fun OptimizedStateExample(data: List<String>) {
    // Use remember for expensive calculations
    val processedData by remember(data) {
        // Keeps strings over five characters, so ["apple", "banana"] yields ["banana"].
        derivedStateOf { data.filter { it.length > 5 } }
    }
}

suspend fun performNetworkCall() {
    withContext(Dispatchers.IO) {
    }
}
