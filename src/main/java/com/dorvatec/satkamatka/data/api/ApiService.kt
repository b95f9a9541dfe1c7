/*
 * Declares the REST endpoints the app calls, grouped into auth, games, bets, wallet and support,
 * and Retrofit turns each suspend method into an HTTP call against the base URL that NetworkModule
 * resolves. Each method returns a Response, so a non-2xx status comes back as an unsuccessful
 * Response rather than an exception, while transport failures throw. Bodies are decoded by the
 * Gson converter, and most are wrapped in ApiResponse; game results alone arrive unwrapped. No
 * method takes a token, because the OkHttp interceptor attaches the Bearer header whenever
 * AuthManager holds one.
 */
package com.dorvatec.satkamatka.data.api

import com.dorvatec.satkamatka.data.models.AddMoneyRequest
import com.dorvatec.satkamatka.data.models.AddMoneyResponse
import com.dorvatec.satkamatka.data.models.ApiResponse
import com.dorvatec.satkamatka.data.models.AuthResponse
import com.dorvatec.satkamatka.data.models.Bet
import com.dorvatec.satkamatka.data.models.BetListResponse
import com.dorvatec.satkamatka.data.models.CalculateWinningResponse
import com.dorvatec.satkamatka.data.models.ChangePasswordRequest
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.data.models.GameResultsResponse
import com.dorvatec.satkamatka.data.models.LoginRequest
import com.dorvatec.satkamatka.data.models.PendingStatusResponse
import com.dorvatec.satkamatka.data.models.PlaceBetRequest
import com.dorvatec.satkamatka.data.models.PlaceBetResponse
import com.dorvatec.satkamatka.data.models.RegisterRequest
import com.dorvatec.satkamatka.data.models.TransactionHistoryResponse
import com.dorvatec.satkamatka.data.models.User
import com.dorvatec.satkamatka.data.models.WalletInfo
import com.dorvatec.satkamatka.data.models.WalletRequest
import com.dorvatec.satkamatka.data.models.WhatsAppSupportResponse
import com.dorvatec.satkamatka.data.models.WinningHistoryData
import com.dorvatec.satkamatka.data.models.WithdrawRequest
import com.dorvatec.satkamatka.data.models.WithdrawResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * NetworkModule.getApiService builds the implementation with Retrofit.create and caches it until
 * the application context changes.
 */
interface ApiService {

    // Auth endpoints
    @POST("auth/register")
    suspend fun register(@Body request: RegisterRequest): Response<ApiResponse<AuthResponse>>

    /**
     * Later calls carry a token only once AuthManager returns one, since the interceptor reads it
     * on each request.
     */
    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<ApiResponse<AuthResponse>>

    @GET("auth/profile")
    suspend fun getProfile(): Response<ApiResponse<User>>

    /**
     * The map's keys are whatever the server sends, so a missing key is a failed lookup, not a
     * decode error.
     */
    @GET("auth/balance")
    suspend fun getBalance(): Response<ApiResponse<Map<String, Double>>>

    /**
     * Gson decodes an untyped map with numbers as Double and nested objects as maps.
     */
    @POST("auth/change-password")
    suspend fun changePassword(@Body request: ChangePasswordRequest): Response<ApiResponse<Map<String, Any>>>

    // Game endpoints
    @GET("games/active-today")
    suspend fun getActiveToday(): Response<ApiResponse<List<Game>>>

    @GET("games/recent")
    suspend fun getRecentGames(): Response<ApiResponse<List<Game>>>

    /**
     * Retrofit URL-encodes gameId before putting it into the path.
     */
    @GET("games/details/{gameId}")
    suspend fun getGameDetails(@Path("gameId") gameId: String): Response<ApiResponse<Game>>

    /**
     * The POST has no body, so the path id is the whole request.
     */
    @POST("games/join/{gameId}")
    suspend fun joinGameRoom(@Path("gameId") gameId: String): Response<ApiResponse<Map<String, Any>>>

    // Game results endpoint
    @GET("games/results/{marketId}")
    suspend fun getGameResults(@Path("marketId") marketId: String): Response<GameResultsResponse>

    // Bet endpoints
    @POST("bets/place")
    suspend fun placeBet(@Body request: PlaceBetRequest): Response<ApiResponse<PlaceBetResponse>>

    /**
     * The list comes wrapped in BetListResponse, not a bare List.
     */
    @GET("bets/my-bets")
    suspend fun getMyBets(): Response<ApiResponse<BetListResponse>>

    @GET("bets/my-winnings")
    suspend fun getMyWinnings(): Response<ApiResponse<WinningHistoryData>>

    @GET("bets/details/{betId}")
    suspend fun getBetDetails(@Path("betId") betId: String): Response<ApiResponse<Bet>>

    /**
     * Rates arrive keyed by name as Doubles, decoded the same way as the balance map.
     */
    @GET("bets/payout-rates")
    suspend fun getPayoutRates(): Response<ApiResponse<Map<String, Double>>>

    /**
     * It takes the same body as placeBet, so a payout can be computed for a bet without placing
     * it.
     */
    @POST("bets/calculate-winning")
    suspend fun calculateWinning(@Body request: PlaceBetRequest): Response<ApiResponse<CalculateWinningResponse>>

    // Wallet endpoints
    @GET("wallet/info")
    suspend fun getWalletInfo(): Response<ApiResponse<WalletInfo>>

    @POST("wallet/add-money")
    suspend fun addMoney(@Body request: AddMoneyRequest): Response<ApiResponse<AddMoneyResponse>>

    @POST("wallet/withdraw")
    suspend fun withdrawMoney(@Body request: WithdrawRequest): Response<ApiResponse<WithdrawResponse>>

    @GET("wallet/pending-status")
    suspend fun getPendingStatus(): Response<ApiResponse<PendingStatusResponse>>

    @GET("wallet/requests")
    suspend fun getWalletRequests(): Response<ApiResponse<List<WalletRequest>>>

    /**
     * The id goes in the path, and the result is an untyped map.
     */
    @POST("wallet/requests/cancel/{requestId}")
    suspend fun cancelWalletRequest(@Path("requestId") requestId: String): Response<ApiResponse<Map<String, Any>>>

    /**
     * Needs an account, so without a token the server sees an anonymous request.
     */
    @GET("wallet/transactions")
    suspend fun getTransactionHistory(): Response<ApiResponse<TransactionHistoryResponse>>

    // Support endpoints
    @GET("support/whatsapp")
    suspend fun getWhatsAppSupport(): Response<ApiResponse<WhatsAppSupportResponse>>
}
