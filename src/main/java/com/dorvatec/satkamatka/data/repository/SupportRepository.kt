/*
 * Fetches the WhatsApp support details through the shared API service on the IO dispatcher and
 * wraps the outcome in a Result instead of throwing. Callers get success only with non-null data.
 * Server-reported errors, missing data and exceptions all come back as failures carrying a message
 * or the original exception.
 */
package com.dorvatec.satkamatka.data.repository

import android.content.Context
import com.dorvatec.satkamatka.data.api.NetworkModule
import com.dorvatec.satkamatka.data.models.WhatsAppSupportResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository for support operations (WhatsApp, etc.)
 */
class SupportRepository(private val context: Context) {
    
    /**
     * Get WhatsApp support details
     */
    suspend fun getWhatsAppSupport(): Result<WhatsAppSupportResponse> = withContext(Dispatchers.IO) {
        try {
            val response = NetworkModule.getInstance().getApiService(context).getWhatsAppSupport()
            
            // Both checks must pass: a null body makes the safe call yield null, which is not
            // equal to true, so the else branch runs.
            if (response.isSuccessful && response.body()?.success == true) {
                val data = response.body()?.data
                if (data != null) {
                    Result.success(data)
                } else {
                    Result.failure(Exception("Empty response"))
                }
            } else {
                // Uses the server's message when the body carries one, otherwise the fixed text.
                val errorMsg = response.body()?.message ?: "Failed to get WhatsApp support"
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            // Network and parsing exceptions are returned as failures rather than propagated to
            // the caller.
            Result.failure(e)
        }
    }
}
