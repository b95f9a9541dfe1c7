/*
 * Wraps five remote game calls as suspend functions that run on the IO dispatcher and return a
 * Kotlin Result instead of throwing. Each one gets the API service from NetworkModule using the
 * stored Context. Each applies the same check: the HTTP status must be successful and the body's
 * success flag must be true. If the data field is missing, the result is an "Empty response"
 * failure. Any other failure carries the server's message or a default text for that call, and
 * thrown exceptions are wrapped as failures.
 */
package com.dorvatec.satkamatka.data.repository

import android.content.Context
import com.dorvatec.satkamatka.data.api.NetworkModule
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.data.models.GameResultsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The Context is passed to getApiService on every call, and the repository keeps no cached service
 * or data of its own.
 */
class GameRepository(private val context: Context) {
    
    /**
     * Example: a successful status with success true and null data gives failure "Empty response",
     * while success false with message "x" gives failure "x".
     */
    suspend fun getActiveToday(): Result<List<Game>> = withContext(Dispatchers.IO) {
        try {
            val response = NetworkModule.getInstance().getApiService(context).getActiveToday()
            // Both conditions must hold, so a successful status with success false falls through
            // to the failure below.
            if (response.isSuccessful && response.body()?.success == true) {
                // The elvis with a labeled return exits the whole withContext block, so null data
                // never reaches Result.success.
                return@withContext Result.success(response.body()?.data ?: return@withContext Result.failure(Exception("Empty response")))
            }
            return@withContext Result.failure(Exception(response.body()?.message ?: "Failed to get active games"))
        } catch (e: Exception) {
            // Network and parsing errors come back as failures, so callers handle one Result type
            // for every outcome.
            return@withContext Result.failure(e)
        }
    }
    
    suspend fun getRecentGames(): Result<List<Game>> = withContext(Dispatchers.IO) {
        try {
            val response = NetworkModule.getInstance().getApiService(context).getRecentGames()
            if (response.isSuccessful && response.body()?.success == true) {
                return@withContext Result.success(response.body()?.data ?: return@withContext Result.failure(Exception("Empty response")))
            }
            return@withContext Result.failure(Exception(response.body()?.message ?: "Failed to get recent games"))
        } catch (e: Exception) {
            return@withContext Result.failure(e)
        }
    }
    
    /**
     * gameId is passed through unchanged, so an id the server rejects shows up as its message or
     * as the default text.
     */
    suspend fun getGameDetails(gameId: String): Result<Game> = withContext(Dispatchers.IO) {
        try {
            val response = NetworkModule.getInstance().getApiService(context).getGameDetails(gameId)
            if (response.isSuccessful && response.body()?.success == true) {
                return@withContext Result.success(response.body()?.data ?: return@withContext Result.failure(Exception("Empty response")))
            }
            return@withContext Result.failure(Exception(response.body()?.message ?: "Failed to get game details"))
        } catch (e: Exception) {
            return@withContext Result.failure(e)
        }
    }

    /**
     * The map's keys and value types come straight from the response data, and this layer does not
     * check them.
     */
    suspend fun joinGameRoom(gameId: String): Result<Map<String, Any>> = withContext(Dispatchers.IO) {
        try {
            val response = NetworkModule.getInstance().getApiService(context).joinGameRoom(gameId)
            if (response.isSuccessful && response.body()?.success == true) {
                return@withContext Result.success(response.body()?.data ?: return@withContext Result.failure(Exception("Empty response")))
            }
            return@withContext Result.failure(Exception(response.body()?.message ?: "Failed to join game room"))
        } catch (e: Exception) {
            return@withContext Result.failure(e)
        }
    }

    /**
     * Takes a market id rather than a game id, with the same success and empty-data rules.
     */
    suspend fun getGameResults(marketId: String): Result<GameResultsData> = withContext(Dispatchers.IO) {
        try {
            val response = NetworkModule.getInstance().getApiService(context).getGameResults(marketId)
            if (response.isSuccessful && response.body()?.success == true) {
                return@withContext Result.success(response.body()?.data ?: return@withContext Result.failure(Exception("Empty response")))
            }
            return@withContext Result.failure(Exception(response.body()?.message ?: "Failed to get game results"))
        } catch (e: Exception) {
            return@withContext Result.failure(e)
        }
    }
}
