/*
 * Wraps the bet API calls. Each public method hands a Retrofit call and a fallback message to the
 * private call helper. The helper unwraps the ApiResponse envelope into a Result. getMyBets goes
 * one step further and keeps only the bets list from the payload.
 */
package com.dorvatec.satkamatka.data.repository

import android.content.Context
import com.dorvatec.satkamatka.data.api.NetworkModule
import com.dorvatec.satkamatka.data.models.ApiResponse
import com.dorvatec.satkamatka.data.models.Bet
import com.dorvatec.satkamatka.data.models.CalculateWinningResponse
import com.dorvatec.satkamatka.data.models.PlaceBetRequest
import com.dorvatec.satkamatka.data.models.PlaceBetResponse
import com.dorvatec.satkamatka.data.models.WinningHistoryData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Bet endpoints. Like GameRepository, every call runs on the IO dispatcher and reports the outcome
 * as a Result, with the server's message on failure.
 */
class BetRepository(private val context: Context) {

    /**
     * This is a getter, so the service is fetched from NetworkModule on every use and is never
     * stored in the repository.
     */
    private val api get() = NetworkModule.getInstance().getApiService(context)

    suspend fun placeBet(request: PlaceBetRequest): Result<PlaceBetResponse> =
        call("Failed to place bet") { api.placeBet(request) }

    /**
     * map touches only a success; a failure passes through with its own exception.
     */
    suspend fun getMyBets(): Result<List<Bet>> =
        call("Failed to get bets") { api.getMyBets() }.map { it.bets }

    suspend fun getBetDetails(betId: String): Result<Bet> =
        call("Failed to get bet details") { api.getBetDetails(betId) }

    suspend fun getPayoutRates(): Result<Map<String, Double>> =
        call("Failed to get payout rates") { api.getPayoutRates() }

    suspend fun calculateWinning(request: PlaceBetRequest): Result<CalculateWinningResponse> =
        call("Failed to calculate winning") { api.calculateWinning(request) }

    suspend fun getMyWinnings(): Result<WinningHistoryData> =
        call("Failed to get winning history") { api.getMyWinnings() }

    /**
     * The request lambda is invoked inside withContext, so the network call itself runs on the IO
     * dispatcher.
     */
    private suspend fun <T> call(
        failure: String,
        request: suspend () -> Response<ApiResponse<T>>
    ): Result<T> = withContext(Dispatchers.IO) {
        try {
            val response = request()
            val body = response.body()
            // Success needs both an HTTP 2xx status and success == true in the body; a missing
            // body fails this test.
            if (response.isSuccessful && body?.success == true) {
                // A successful envelope whose data is null still fails, with "Empty response",
                // through the early return on the right side of the elvis.
                return@withContext Result.success(body.data ?: return@withContext Result.failure(Exception("Empty response")))
            }
            // The server's message wins when present. For example, an HTTP 500 with no body yields
            // the caller's text, such as "Failed to place bet".
            Result.failure(Exception(body?.message ?: failure))
        } catch (e: Exception) {
            // Any exception thrown by the call or while reading the response becomes a failed
            // Result instead of propagating.
            Result.failure(e)
        }
    }
}
