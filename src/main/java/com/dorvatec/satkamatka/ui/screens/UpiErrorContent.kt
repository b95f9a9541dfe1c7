/*
 * Shows the error panel for the UPI app list: a warning icon, the current error message and a
 * Retry button. The class holds the same shared states that the payment flow reads and writes.
 * Retry clears the error, sets loading, and then reruns UpiStartPaymentFlow in the given coroutine
 * scope, so the loading and app-list states change from there.
 */
package com.dorvatec.satkamatka.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dorvatec.satkamatka.utils.UPIAppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * UPI error content component
 */
class UpiErrorContent(
    private val scope: CoroutineScope,
    private val context: Context,
    private val errorState: MutableState<String?>,
    private val isLoadingState: MutableState<Boolean>,
    private val upiAppsState: MutableState<List<UPIAppInfo>>
) {
    /**
     * This extension on ColumnScope is declared inside the class, so callers need both receivers,
     * for example UpiErrorContent(...).apply { Content() } from inside a Column.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = Icons.Default.Warning,
                contentDescription = "Error",
                modifier = Modifier.size(48.dp),
                tint = MaterialTheme.colorScheme.error
            )
            
            Spacer(modifier = Modifier.height(8.dp))
            
            // This must only be composed while errorState holds a message, because a null value
            // throws here.
            Text(
                text = this@UpiErrorContent.errorState.value!!,
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            
            Spacer(modifier = Modifier.height(16.dp))
            
            // The order matters: loading is set and the error is cleared before the coroutine
            // starts, so the next recomposition can leave this panel right away rather than
            // waiting on the flow.
            Button(
                onClick = {
                    isLoadingState.value = true
                    errorState.value = null
                    // Retry loading the installed UPI apps
                    scope.launch {
                        // Runs in the caller's scope, so the reload is tied to that scope's
                        // lifetime, and all three states are handed back to the flow to update.
                        UpiStartPaymentFlow(context, upiAppsState, isLoadingState, errorState)
                    }
                }
            ) {
                Text("Retry")
            }
        }
    }
}
