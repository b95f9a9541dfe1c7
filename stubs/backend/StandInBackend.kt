// Stand-in for the app's REST backend, for tests and the local start; not the real server.
// Built from the app's callers (ApiService, data/models, data/repository): in-memory state only,
// answers are the app's own model classes serialized with Gson.
package stubs.backend

import com.dorvatec.satkamatka.data.models.AddMoneyRequest
import com.dorvatec.satkamatka.data.models.AddMoneyResponse
import com.dorvatec.satkamatka.data.models.ApiResponse
import com.dorvatec.satkamatka.data.models.AuthResponse
import com.dorvatec.satkamatka.data.models.BankDetails
import com.dorvatec.satkamatka.data.models.Bet
import com.dorvatec.satkamatka.data.models.BetListResponse
import com.dorvatec.satkamatka.data.models.CalculateWinningResponse
import com.dorvatec.satkamatka.data.models.ChangePasswordRequest
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.data.models.GameResultsResponse
import com.dorvatec.satkamatka.data.models.LoginRequest
import com.dorvatec.satkamatka.data.models.Pagination
import com.dorvatec.satkamatka.data.models.PaginationInfo
import com.dorvatec.satkamatka.data.models.PaymentMethods
import com.dorvatec.satkamatka.data.models.PendingRequest
import com.dorvatec.satkamatka.data.models.PendingStatusResponse
import com.dorvatec.satkamatka.data.models.PlaceBetBetData
import com.dorvatec.satkamatka.data.models.PlaceBetGameData
import com.dorvatec.satkamatka.data.models.PlaceBetRequest
import com.dorvatec.satkamatka.data.models.PlaceBetResponse
import com.dorvatec.satkamatka.data.models.PlaceBetUserData
import com.dorvatec.satkamatka.data.models.RegisterRequest
import com.dorvatec.satkamatka.data.models.TransactionHistoryResponse
import com.dorvatec.satkamatka.data.models.UPIDetails
import com.dorvatec.satkamatka.data.models.WalletInfo
import com.dorvatec.satkamatka.data.models.WalletLimits
import com.dorvatec.satkamatka.data.models.WalletRequest
import com.dorvatec.satkamatka.data.models.WhatsAppSupportResponse
import com.dorvatec.satkamatka.data.models.WithdrawRequest
import com.dorvatec.satkamatka.data.models.WithdrawResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A refusal: HTTP [code] with {success:false, message, data}. */
internal class Refused(message: String, val code: Int = 200, val data: Any? = null) : Exception(message)

internal fun refuse(message: String, code: Int = 200, data: Any? = null): Nothing = throw Refused(message, code, data)

class StandInBackend {
    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val lock = Any()
    private val state = StandInState()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null

    val whatsappNumber = "919876543210"
    @Volatile var lastBetRequest: PlaceBetRequest? = null
        private set

    fun start(port: Int = 0): StandInBackend {
        synchronized(lock) { state.seed() }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        val p = Executors.newFixedThreadPool(4)
        s.executor = p
        s.createContext("/api/") { handle(it) }
        s.start()
        server = s
        pool = p
        return this
    }

    val port: Int get() = server!!.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/api/"

    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    // What only an admin does on the real backend: plain calls for tests.
    fun declareResult(gameId: String, openPanna: String, closePanna: String? = null) =
        synchronized(lock) { state.declare(gameId, openPanna, closePanna) }

    fun approveRequest(requestId: String) = synchronized(lock) { state.approve(requestId) }

    // Read access for tests' assertions.
    fun balanceOf(mobile: String): Double = synchronized(lock) { state.account(mobile).balance }
    fun betsOf(mobile: String): List<Bet> = synchronized(lock) { state.betsOf(state.account(mobile).id) }
    fun requestsOf(mobile: String): List<WalletRequest> =
        synchronized(lock) { state.requestsOf(state.account(mobile).id) }
    fun gameIdOf(marketName: String, daysAgo: Long = 0): String = synchronized(lock) { state.gameOf(marketName, daysAgo).id }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/api/").trimEnd('/')
        val isAuthRoute = path.startsWith("auth/")
        val (code, answer) = try {
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            synchronized(lock) { 200 to route(ex.requestMethod, path, body, ex.requestHeaders.getFirst("Authorization")) }
        } catch (e: Refused) {
            e.code to ApiResponse(false, e.message ?: "Request refused", e.data)
        } catch (e: Exception) {
            (if (isAuthRoute) 400 else 200) to ApiResponse<Any?>(false, "Invalid request: ${e.message}", null)
        }
        val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun <T> parse(body: String, type: Class<T>): T =
        gson.fromJson(body, type) ?: throw IllegalArgumentException("request body is required")

    private fun ok(message: String, data: Any?) = ApiResponse(true, message, data)

    private fun route(method: String, path: String, body: String, authHeader: String?): Any {
        val seg = path.split("/")
        val id = seg.last()
        val key = "$method " + when (seg.size) {
            3 -> "${seg[0]}/${seg[1]}/:id"
            4 -> "${seg[0]}/${seg[1]}/${seg[2]}/:id"
            else -> path
        }
        when (key) {
            "POST auth/register" -> {
                val r = parse(body, RegisterRequest::class.java)
                val a = state.register(r.name, r.mobile, r.password)
                return ok("Registration successful", AuthResponse(state.newToken(a), state.user(a)))
            }
            "POST auth/login" -> {
                val r = parse(body, LoginRequest::class.java)
                val a = state.login(r.mobile, r.password)
                return ok("Login successful", AuthResponse(state.newToken(a), state.user(a)))
            }
        }
        val token = authHeader?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
            ?: refuse("Not authorized, no token", 401)
        val me = state.accountByToken(token) ?: refuse("Not authorized, invalid or expired token", 401)
        return when (key) {
            "GET auth/profile" -> ok("Profile fetched", state.user(me))
            "GET auth/balance" -> ok("Balance fetched", mapOf("points_balance" to me.balance))
            "POST auth/change-password" -> {
                val r = parse(body, ChangePasswordRequest::class.java)
                state.changePassword(me, r.currentPassword, r.newPassword)
                ok("Password changed successfully", mapOf("updatedAt" to me.updatedAt))
            }
            "GET games/active-today" -> ok("Today's games", state.todayGames(me.id))
            "GET games/recent" -> ok("Recent games", state.recentGames(me.id))
            "GET games/details/:id" -> ok("Game details", state.gameView(state.game(id), me.id, true))
            "POST games/join/:id" -> {
                val g = state.game(id)
                ok("Joined game room", mapOf("gameId" to g.id, "room" to "game_${g.id}", "joined" to true))
            }
            "GET games/results/:id" -> {
                val data = state.results(id)
                GameResultsResponse(true, data, "Found ${data.totalResults} results")
            }
            "POST bets/place" -> {
                val r = parse(body, PlaceBetRequest::class.java)
                lastBetRequest = r
                ok("Bet placed successfully", placeBet(me, r))
            }
            "GET bets/my-bets" -> {
                val list = state.betsOf(me.id)
                ok("Bets fetched", BetListResponse(list, Pagination(1, 1, list.size)))
            }
            "GET bets/my-winnings" -> ok("Winnings fetched", state.winnings(me.id))
            "GET bets/details/:id" -> ok("Bet details", state.betView(state.betOf(me, id)))
            "GET bets/payout-rates" -> ok("Payout rates", RATES)
            "POST bets/calculate-winning" -> {
                val r = parse(body, PlaceBetRequest::class.java)
                val type = text(r.betType) ?: refuse("Bet type is required")
                val rate = RATES[type] ?: refuse("Invalid bet type: $type")
                if (!(r.amount > 0)) refuse("Amount must be greater than 0")
                ok("Potential winning calculated",
                    CalculateWinningResponse(r.amount * rate, rate.toInt(), type, numbersOf(r.selectedNumbers)))
            }
            "GET wallet/info" -> ok("Wallet info", WalletInfo(me.balance, LIMITS, PaymentMethods(
                UPIDetails(true, "standin@upi", "Stand-in Payee & Co", ""),
                BankDetails("000111222333", "STND0000001", "Stand-in Payee"))))
            "POST wallet/add-money" -> {
                val q = state.addMoney(me, parse(body, AddMoneyRequest::class.java))
                ok("Add money request submitted", AddMoneyResponse(q.id, q.amount, q.status))
            }
            "POST wallet/withdraw" -> {
                val q = state.withdraw(me, parse(body, WithdrawRequest::class.java))
                ok("Withdrawal request submitted", WithdrawResponse(q.id, q.amount, q.status))
            }
            "GET wallet/pending-status" -> {
                fun pending(type: String) = state.pendingOf(me.id, type)?.let { PendingRequest(it.id, it.amount, it.method, it.createdAt) }
                val w = pending("WITHDRAWAL")
                val a = pending("ADD_MONEY")
                ok("Pending status", PendingStatusResponse(w != null, a != null, w, a))
            }
            "GET wallet/requests" -> ok("Wallet requests", state.requestsOf(me.id))
            "POST wallet/requests/cancel/:id" -> {
                val q = state.cancel(me, id)
                ok("Request cancelled", mapOf("requestId" to q.id, "status" to q.status))
            }
            "GET wallet/transactions" -> {
                val list = state.transactionsOf(me.id)
                ok("Transactions fetched", TransactionHistoryResponse(list, PaginationInfo(1, 1, list.size)))
            }
            "GET support/whatsapp" -> ok("WhatsApp support", WhatsAppSupportResponse(whatsappNumber, true))
            else -> refuse("Route not found: $method /api/$path", 404)
        }
    }

    // The place-bet answer: the new bet, the game's time status and the user's balance.
    private fun placeBet(me: StandInState.Account, r: PlaceBetRequest): PlaceBetResponse {
        val b = state.bet(me, r)
        val g = state.game(b.gameId)
        val t = g.timing!!
        return PlaceBetResponse(
            PlaceBetBetData(b.id, b.type, b.numbers, b.amount, b.amount * b.rate, b.status, b.placedAt),
            PlaceBetGameData(g.id, g.marketName ?: "", mapOf("status" to (t.timeStatus?.status ?: "UNKNOWN"),
                "bettingAllowed" to t.bettingAllowed, "bettingReason" to t.bettingReason)),
            PlaceBetUserData(me.balance, state.dailyBetAmount(me.id)))
    }

    companion object {
        /** The app's BetType payout rates, by bet type name. */
        val RATES: Map<String, Double> = linkedMapOf("SINGLE_ANK" to 9.0, "JODI" to 90.0, "SINGLE_PANNA" to 140.0,
            "DOUBLE_PANNA" to 290.0, "TRIPLE_PANNA" to 700.0, "HALF_SANGAM" to 1400.0, "FULL_SANGAM" to 10000.0)
        val LIMITS = WalletLimits(100.0, 50000.0, 200.0, 25000.0)
        const val MIN_BET = 10.0
    }
}
