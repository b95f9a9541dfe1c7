/*
 * Wraps the app's wallet endpoints as suspend functions that switch to the IO dispatcher and turn
 * each HTTP response into a Kotlin Result. Every method gets the API service from the
 * NetworkModule singleton using the stored Context, calls one endpoint and succeeds only when the
 * HTTP call succeeded, the body's success flag is true and its data is non-null. Any other outcome
 * becomes a failure carrying the server's message or a fixed fallback text. Exceptions thrown
 * during the call are caught and returned as failures, so callers check the Result rather than
 * catching.
 */
package com.dorvatec.satkamatka.data.repository

import android.content.Context

import com.dorvatec.satkamatka.data.api.NetworkModule
import com.dorvatec.satkamatka.data.models.AddMoneyRequest
import com.dorvatec.satkamatka.data.models.AddMoneyResponse
import com.dorvatec.satkamatka.data.models.PendingStatusResponse
import com.dorvatec.satkamatka.data.models.Transaction
import com.dorvatec.satkamatka.data.models.WalletInfo
import com.dorvatec.satkamatka.data.models.WalletRequest
import com.dorvatec.satkamatka.data.models.WithdrawException
import com.dorvatec.satkamatka.data.models.WithdrawRequest
import com.dorvatec.satkamatka.data.models.WithdrawResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository for wallet operations
 */
class WalletRepository(private val context: Context) {
    
    /**
     * Get user's wallet information
     */
    suspend fun getWalletInfo(): Result<WalletInfo> = withContext(Dispatchers.IO) {
        // Network or parsing exceptions thrown by the call land in the catch below, so this
        // function returns a failure instead of throwing.
        try {
            val response = NetworkModule.getInstance().getApiService(context).getWalletInfo()
            // Both checks are needed: a 2xx status whose body says success false, or a null body,
            // drops to the else branch because null == true is false.
            if (response.isSuccessful && response.body()?.success == true) {
                val walletInfo = response.body()?.data
                // A true success flag with null data is still treated as a failure, labelled Empty
                // response.
                if (walletInfo != null) {
                    Result.success(walletInfo)
                } else {
                    Result.failure(Exception("Empty response"))
                }
            } else {
                // With Retrofit, body() is null for non-2xx statuses, so on an HTTP error the
                // fixed fallback text is what the caller receives.
                val errorMessage = response.body()?.message ?: "Failed to get wallet info"
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Add money to user's wallet
     */
    suspend fun addMoney(
        amount: Double,
        paymentMethod: String,
        transactionId: String? = null,
        screenshot: String? = null
    ): Result<AddMoneyResponse> = withContext(Dispatchers.IO) {
        try {
            // The screenshot argument is left out of this log line.
            android.util.Log.d("WalletRepository", "Adding money: amount=$amount, paymentMethod=$paymentMethod, transactionId=$transactionId")
            
            val apiService = NetworkModule.getInstance().getApiService(context)
            val request = AddMoneyRequest(
                amount = amount,
                paymentMethod = paymentMethod,
                transactionId = transactionId,
                screenshot = screenshot
            )
            android.util.Log.d("WalletRepository", "Making API call with request: $request")
            val response = apiService.addMoney(request)
            
            // body() is read several times here and below; each read returns the same
            // already-parsed object, so logging does not consume it.
            android.util.Log.d("WalletRepository", "API response: isSuccessful=${response.isSuccessful}, code=${response.code()}")
            android.util.Log.d("WalletRepository", "API response body: ${response.body()}")
            
            // Same success rule as getWalletInfo: HTTP success, success flag true, then non-null
            // data.
            if (response.isSuccessful && response.body()?.success == true) {
                val responseData = response.body()?.data
                if (responseData != null) {
                    android.util.Log.d("WalletRepository", "Add money successful: $responseData")
                    Result.success(responseData)
                } else {
                    android.util.Log.e("WalletRepository", "Empty response data")
                    Result.failure(Exception("Empty response"))
                }
            } else {
                val errorMessage = response.body()?.message ?: "Failed to add money"
                android.util.Log.e("WalletRepository", "Add money failed: $errorMessage")
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            // Unlike the other methods, this one logs the exception with its stack trace before
            // wrapping it.
            android.util.Log.e("WalletRepository", "Exception in addMoney", e)
            Result.failure(e)
        }
    }
    
    /**
     * Withdraw money from user's wallet
     */
    suspend fun withdrawMoney(
        amount: Double,
        paymentMethod: String,
        paymentDetails: Map<String, Any>
    ): Result<WithdrawResponse> = withContext(Dispatchers.IO) {
        try {
            // paymentDetails is passed through unchanged, so its keys and value types must match
            // what the server expects for the given paymentMethod.
            val response = NetworkModule.getInstance().getApiService(context).withdrawMoney(
                WithdrawRequest(
                    amount = amount,
                    paymentMethod = paymentMethod,
                    paymentDetails = paymentDetails
                )
            )
            if (response.isSuccessful && response.body()?.success == true) {
                val responseData = response.body()?.data
                if (responseData != null) {
                    Result.success(responseData)
                } else {
                    Result.failure(Exception("Empty response"))
                }
            } else {
                val errorMessage = response.body()?.message ?: "Failed to withdraw money"
                // The body's data is kept even on failure, because a rejected withdrawal may carry
                // details the caller needs; it is null when the HTTP status was an error.
                val errorData = response.body()?.data
                // Only withdrawals fail with WithdrawException, which carries both the message and
                // errorData; every other method uses a plain Exception.
                Result.failure(WithdrawException(errorMessage, errorData))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Get user's wallet requests
     */
    suspend fun getWalletRequests(): Result<List<WalletRequest>> = withContext(Dispatchers.IO) {
        try {
            val response = NetworkModule.getInstance().getApiService(context).getWalletRequests()
            if (response.isSuccessful && response.body()?.success == true) {
                val requests = response.body()?.data
                if (requests != null) {
                    Result.success(requests)
                } else {
                    Result.failure(Exception("Empty response"))
                }
            } else {
                val errorMessage = response.body()?.message ?: "Failed to get wallet requests"
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Get user's transaction history
     */
    suspend fun getTransactionHistory(): Result<List<Transaction>> = withContext(Dispatchers.IO) {
        try {
            val response = NetworkModule.getInstance().getApiService(context).getTransactionHistory()
            if (response.isSuccessful && response.body()?.success == true) {
                val transactions = response.body()?.data
                if (transactions != null) {
                    // Extract the transactions list from the response
                    val transactionsList = transactions.transactions
                    // The wrapper's other fields are discarded; an empty list still counts as
                    // success, so callers cannot tell an empty history from a missing one here.
                    Result.success(transactionsList)
                } else {
                    Result.failure(Exception("Empty response"))
                }
            } else {
                val errorMessage = response.body()?.message ?: "Failed to get transaction history"
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Cancel a wallet request
     */
    suspend fun cancelWalletRequest(requestId: String): Result<Map<String, Any>> = withContext(Dispatchers.IO) {
        try {
            // requestId is sent as given; whether the request can still be cancelled is decided by
            // the server and reported through the success flag and message.
            val response = NetworkModule.getInstance().getApiService(context).cancelWalletRequest(requestId)
            if (response.isSuccessful && response.body()?.success == true) {
                val data = response.body()?.data
                if (data != null) {
                    // The result is an untyped map, so callers must read and cast its keys
                    // themselves.
                    Result.success(data)
                } else {
                    Result.failure(Exception("Empty response"))
                }
            } else {
                val errorMessage = response.body()?.message ?: "Failed to cancel wallet request"
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Get user's pending status
     */
    suspend fun getPendingStatus(): Result<PendingStatusResponse> = withContext(Dispatchers.IO) {
        try {
            // Follows the same success, empty-data and fallback-message pattern as the other
            // methods, with its own fallback text.
            val response = NetworkModule.getInstance().getApiService(context).getPendingStatus()
            if (response.isSuccessful && response.body()?.success == true) {
                val pendingStatus = response.body()?.data
                if (pendingStatus != null) {
                    Result.success(pendingStatus)
                } else {
                    Result.failure(Exception("Empty response"))
                }
            } else {
                val errorMessage = response.body()?.message ?: "Failed to get pending status"
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
