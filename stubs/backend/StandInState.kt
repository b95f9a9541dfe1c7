// Stand-in for the app's REST backend, for tests and the local start; not the real server.
// Its in-memory state and rules: accounts, seeded markets and games, bets and their settlement,
// wallet requests and transactions. Not thread-safe itself: StandInBackend holds one lock around it.
package stubs.backend

import com.dorvatec.satkamatka.data.models.AddMoneyRequest
import com.dorvatec.satkamatka.data.models.Bet
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.data.models.GameMarket
import com.dorvatec.satkamatka.data.models.GameResult
import com.dorvatec.satkamatka.data.models.GameResultsData
import com.dorvatec.satkamatka.data.models.GameTiming
import com.dorvatec.satkamatka.data.models.PlaceBetRequest
import com.dorvatec.satkamatka.data.models.TimeStatusObject
import com.dorvatec.satkamatka.data.models.Transaction
import com.dorvatec.satkamatka.data.models.User
import com.dorvatec.satkamatka.data.models.UserBet
import com.dorvatec.satkamatka.data.models.WalletRequest
import com.dorvatec.satkamatka.data.models.WinningGame
import com.dorvatec.satkamatka.data.models.WinningHistoryData
import com.dorvatec.satkamatka.data.models.WinningNumbers
import com.dorvatec.satkamatka.data.models.WinningPagination
import com.dorvatec.satkamatka.data.models.WinningRecord
import com.dorvatec.satkamatka.data.models.WinningStats
import com.dorvatec.satkamatka.data.models.WithdrawErrorData
import com.dorvatec.satkamatka.data.models.WithdrawRequest
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlin.math.abs

/** A JSON value as trimmed text (whole numbers without ".0"), or null when absent or blank. */
internal fun text(v: Any?): String? = when (v) {
    null -> null
    is Number -> if (v.toDouble() % 1.0 == 0.0) v.toLong().toString() else v.toString()
    else -> v.toString().trim().takeIf { it.isNotEmpty() }
}

internal fun numbersOf(m: Map<String, Any>?): Map<String, String> =
    m.orEmpty().mapNotNull { (k, v) -> text(v)?.let { k to if (k.endsWith("part")) it.uppercase() else it } }.toMap()

private val IST: ZoneId = ZoneId.of("Asia/Kolkata")
private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
private val HHMM = DateTimeFormatter.ofPattern("HH:mm").withZone(IST)
private fun iso(i: Instant): String = ISO.format(i)
private fun now(): String = iso(Instant.now())
private fun istDayStart(day: LocalDate): String = iso(day.atStartOfDay(IST).toInstant())
private fun today(): LocalDate = LocalDate.now(IST)

/** Ank of a panna: the digit sum mod 10. */
internal fun ankOf(panna: String): String = (panna.sumOf { it - '0' } % 10).toString()

/** SINGLE_PANNA has three different digits, DOUBLE_PANNA two, TRIPLE_PANNA one. */
private fun pannaKind(p: String) = listOf("TRIPLE_PANNA", "DOUBLE_PANNA", "SINGLE_PANNA")[p.toSet().size - 1]

private const val ADMIN = "admin"
private val ALL_TYPES = StandInBackend.RATES.keys.toList()
private val SINGLES = listOf("SINGLE_ANK", "SINGLE_PANNA", "DOUBLE_PANNA", "TRIPLE_PANNA")
private val BOTH = listOf("OPEN", "CLOSE")
private const val CLOSE_ONLY = "Open result declared. Only CLOSE type bets allowed"
private val DIGIT = Regex("\\d")
private val PANNA = Regex("\\d{3}")
private val PART = Regex("OPEN|CLOSE")
private val PANNA_BET = mapOf("panna" to PANNA, "part" to PART)

/** The keys of selected_numbers per bet type (as BetViewModel.convertToBackendFormat sends them). */
private val SHAPES: Map<String, Map<String, Regex>> = mapOf(
    "SINGLE_ANK" to mapOf("ank" to DIGIT, "part" to PART),
    "SINGLE_PANNA" to PANNA_BET, "DOUBLE_PANNA" to PANNA_BET, "TRIPLE_PANNA" to PANNA_BET,
    "JODI" to mapOf("jodi" to Regex("\\d{2}")),
    "HALF_SANGAM" to mapOf("ank" to DIGIT, "panna" to PANNA, "ank_part" to PART, "panna_part" to PART),
    "FULL_SANGAM" to mapOf("open_panna" to PANNA, "close_panna" to PANNA))

/** Timing for a time status and the parts still open; bet types follow from the parts. */
private fun timing(time: String, allowed: Boolean, reason: String, parts: List<String>, openDeclared: Boolean = false): GameTiming {
    val types = when (parts.size) { 2 -> ALL_TYPES; 1 -> SINGLES; else -> emptyList() }
    val kind = when (parts.size) { 2 -> "OPEN_AND_CLOSE"; 1 -> "${parts[0]}_ONLY"; else -> "NONE" }
    return GameTiming(TimeStatusObject(time), allowed, reason, 0, types, parts, ALL_TYPES - types.toSet(), openDeclared, kind)
}

private fun Game.with(status: String, t: GameTiming) = copy(status = status, timing = t, timingStatus = t.timeStatus?.status,
    bettingAllowed = t.bettingAllowed, bettingReason = t.bettingReason, updatedAt = now())

internal class StandInState {
    class Account(val id: String, val name: String, val mobile: String, var password: String, val createdAt: String) {
        var balance = 0.0
        var lastLogin: String? = createdAt
        var updatedAt = createdAt
    }
    class BetRec(val id: String, val userId: String, val gameId: String, val type: String, val numbers: Map<String, String>,
                 val amount: Double, val rate: Double, val placedAt: String) {
        var status = "PENDING"
        var winning: Double? = null
        var updatedAt = placedAt
    }
    class Req(val id: String, val userId: String, val type: String, val amount: Double, val method: String,
              val details: Map<String, Any>?, val createdAt: String) {
        var status = "PENDING"
        var notes: String? = null
        var updatedAt = createdAt
    }

    private val seqs = HashMap<String, Int>()
    private val accounts = LinkedHashMap<String, Account>()
    private val tokens = HashMap<String, String>()
    private val markets = LinkedHashMap<String, GameMarket>()
    private val games = LinkedHashMap<String, Game>()
    private val bets = ArrayList<BetRec>()
    private val requests = ArrayList<Req>()
    private val txns = ArrayList<Pair<String, Transaction>>()

    private fun nextId(prefix: String) = "$prefix-${seqs.merge(prefix, 1, Int::plus)}"

    // ---- seed ----

    /** Six markets, each with a game of today (IST) in a different state; Result Bazaar also has 4 earlier days, the oldest still awaiting its result. */
    fun seed() {
        val base = ZonedDateTime.now(IST).truncatedTo(ChronoUnit.HOURS).toInstant()
        val created = iso(base.minus(Duration.ofDays(30)))
        fun add(name: String, openH: Long, closeH: Long, daysAgo: Long, status: String, t: GameTiming): String {
            val slug = name.lowercase().replace(' ', '-')
            val open = base.plus(Duration.ofHours(openH)).minus(Duration.ofDays(daysAgo))
            val close = base.plus(Duration.ofHours(closeH)).minus(Duration.ofDays(daysAgo))
            val m = markets.getOrPut(slug) {
                GameMarket(slug, name, HHMM.format(open), HHMM.format(close),
                    listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"), true, ADMIN, created, created)
            }
            val day = today().minusDays(daysAgo)
            val g = Game("$slug-$day", m, name, istDayStart(day), status, iso(open), iso(close), null, null,
                0, 0.0, 0.0, ADMIN, created, created).with(status, t)
            games[g.id] = g
            return g.id
        }
        add("Open Bazaar", -1, 3, 0, "OPEN", timing("OPEN", true, "Betting is open for OPEN and CLOSE bets", BOTH))
        add("Upcoming Bazaar", 2, 6, 0, "UPCOMING", timing("UPCOMING", true, "Game not open yet; OPEN and CLOSE bets accepted", BOTH))
        declare(add("Partial Bazaar", -2, 2, 0, "OPEN", timing("OPEN", true, "Betting is open", BOTH)), "128", null)
        val hold = add("Hold Bazaar", -2, 1, 0, "OPEN", timing("OPEN", true, "Betting is open", BOTH))
        declare(hold, "369", null)
        games[hold] = games.getValue(hold).with("OPEN",
            timing("OPEN", false, "Result on hold. Only CLOSE type bets allowed once betting resumes", emptyList(), true))
        add("Closed Bazaar", -6, -1, 0, "CLOSED", timing("CLOSED", false, "Betting is closed for this game", emptyList()))
        val results = listOf(null, "147" to "258", "369" to "470", "123" to "456", "250" to "380")
        for ((i, r) in results.withIndex()) {
            val closed = timing("CLOSED", false, "Betting is closed for this game", emptyList())
            val id = add("Result Bazaar", -8, -3, 4L - i, "CLOSED", closed)
            if (r != null) declare(id, r.first, r.second)
        }
    }

    // ---- accounts ----

    fun account(mobile: String) = accounts.values.firstOrNull { it.mobile == mobile }
        ?: throw IllegalArgumentException("No account for mobile $mobile")

    fun accountByToken(token: String): Account? = tokens[token]?.let { accounts[it] }

    fun newToken(a: Account): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = a.id }

    fun user(a: Account) = User(a.id, a.name, a.mobile, "user", a.balance, true, a.lastLogin, a.createdAt, a.updatedAt)

    fun register(name: String?, mobile: String?, password: String?): Account {
        val n = text(name) ?: refuse("Name is required", 400)
        val m = text(mobile) ?: refuse("Mobile number is required", 400)
        val p = password?.takeIf { it.isNotEmpty() } ?: refuse("Password is required", 400)
        if (accounts.values.any { it.mobile == m }) refuse("Mobile number already registered", 400)
        return Account(nextId("user"), n, m, p, now()).also { accounts[it.id] = it }
    }

    fun login(mobile: String?, password: String?): Account {
        val a = accounts.values.firstOrNull { it.mobile == text(mobile) && it.password == password }
            ?: refuse("Invalid mobile number or password", 401)
        a.lastLogin = now()
        return a
    }

    fun changePassword(a: Account, current: String?, new: String?) {
        if (current != a.password) refuse("Current password is incorrect", 400)
        a.password = new?.takeIf { it.isNotEmpty() } ?: refuse("New password is required", 400)
        a.updatedAt = now()
    }

    /** Every balance change goes through here and is recorded as a transaction. */
    private fun move(a: Account, delta: Double, description: String) {
        a.balance += delta
        a.updatedAt = now()
        txns += a.id to Transaction(nextId("txn"), if (delta >= 0) "CREDIT" else "DEBIT", abs(delta), a.balance, description, a.updatedAt)
    }

    fun transactionsOf(uid: String) = txns.filter { it.first == uid }.map { it.second }.reversed()

    // ---- games ----

    fun game(id: String): Game = games[id] ?: refuse("Game not found")

    fun gameOf(marketName: String, daysAgo: Long = 0): Game =
        games.values.firstOrNull { it.marketName == marketName && it.gameDate == istDayStart(today().minusDays(daysAgo)) }
            ?: throw IllegalArgumentException("No game $daysAgo days ago for market $marketName")

    fun todayGames(uid: String) = games.values.filter { it.gameDate == istDayStart(today()) }.map { gameView(it, uid) }

    fun recentGames(uid: String) = games.values.filter { it.gameDate < istDayStart(today()) }
        .sortedByDescending { it.gameDate }.map { gameView(it, uid) }

    /** The stored game with its totals, time remaining (ms) and, for details, the caller's own bets. */
    fun gameView(g: Game, uid: String?, withUserBets: Boolean = false): Game {
        val onGame = bets.filter { it.gameId == g.id }
        val target = when (g.timing?.timeStatus?.status) { "UPCOMING" -> g.openTime; "OPEN" -> g.closeTime; else -> null }
        val left = target?.let { maxOf(0L, Instant.parse(it).toEpochMilli() - System.currentTimeMillis()) } ?: 0L
        return g.copy(totalBets = onGame.size, totalAmount = onGame.sumOf { it.amount },
            totalWinnings = onGame.sumOf { it.winning ?: 0.0 }, timing = g.timing?.copy(timeRemaining = left),
            userBets = if (withUserBets) onGame.filter { it.userId == uid }.map { UserBet(it.id, it.type, it.amount, it.status, it.placedAt) } else null)
    }

    fun results(marketId: String): GameResultsData {
        val m = markets[marketId] ?: refuse("Market not found")
        val list = games.values.filter { it.marketId?.id == m.id && it.winningNumbers != null }.sortedByDescending { it.gameDate }
            .map { gameView(it, null) }
            .map { GameResult(it.id, it.gameDate, m.name, it.openTime, it.closeTime, it.resultTime, it.winningNumbers, it.totalBets, it.totalAmount, it.totalWinnings) }
        return GameResultsData(m.id, m.name, list, list.size)
    }

    /** Open panna only: partial result, CLOSE bets only. With close panna: complete result, bets settled. */
    fun declare(gameId: String, openPanna: String, closePanna: String?) {
        val g = games[gameId] ?: throw IllegalArgumentException("Unknown game $gameId")
        require(PANNA.matches(openPanna) && (closePanna == null || PANNA.matches(closePanna))) { "A panna has 3 digits" }
        val openAnk = ankOf(openPanna)
        val at = minOf(now(), g.closeTime) // seeded past games get their own day's time
        if (closePanna == null) {
            games[gameId] = g.copy(winningNumbers = WinningNumbers(openPanna, openAnk, null, null, null), resultTime = at)
                .with("OPEN", timing("OPEN", true, CLOSE_ONLY, listOf("CLOSE"), true))
            return
        }
        val closeAnk = ankOf(closePanna)
        val wn = WinningNumbers(openPanna, openAnk, closePanna, closeAnk, openAnk + closeAnk)
        games[gameId] = g.copy(winningNumbers = wn, resultTime = at)
            .with("RESULT_DECLARED", timing("RESULT_DECLARED", false, "Result declared", emptyList(), true))
        for (b in bets.filter { it.gameId == gameId && it.status == "PENDING" }) {
            val won = wins(b.type, b.numbers, wn)
            b.status = if (won) "WON" else "LOST"
            b.winning = if (won) b.amount * b.rate else 0.0
            b.updatedAt = now()
            if (won) move(accounts.getValue(b.userId), b.winning!!, "Winning: ${b.type} on ${g.marketName} (bet ${b.id})")
        }
    }

    private fun wins(type: String, n: Map<String, String>, wn: WinningNumbers): Boolean {
        fun ank(part: String?) = if (part == "OPEN") wn.openAnk else wn.closeAnk
        fun panna(part: String?) = if (part == "OPEN") wn.openPanna else wn.closePanna
        return when (type) {
            "SINGLE_ANK" -> n["ank"] == ank(n["part"])
            "JODI" -> n["jodi"] == wn.jodi
            "HALF_SANGAM" -> n["ank"] == ank(n["ank_part"]) && n["panna"] == panna(n["panna_part"])
            "FULL_SANGAM" -> n["open_panna"] == wn.openPanna && n["close_panna"] == wn.closePanna
            else -> n["panna"] == panna(n["part"])
        }
    }

    // ---- bets ----

    fun bet(me: Account, r: PlaceBetRequest): BetRec {
        val g = game(text(r.gameId) ?: refuse("Game id is required"))
        val type = text(r.betType) ?: refuse("Bet type is required")
        val rate = StandInBackend.RATES[type] ?: refuse("Invalid bet type: $type")
        val t = g.timing!!
        if (!t.bettingAllowed) refuse("Betting is not allowed for this game: ${t.bettingReason}")
        if (type in t.restrictedBetTypes) refuse("$type bets are not allowed now: ${t.bettingReason}")
        val nums = numbersOf(r.selectedNumbers)
        for ((key, format) in SHAPES.getValue(type)) {
            val v = nums[key] ?: refuse("Selected numbers are missing '$key' for $type")
            if (!format.matches(v)) refuse("Invalid value '$v' for '$key'")
            if (format == PART && v !in t.allowedParts) refuse("$v bets are not allowed now: ${t.bettingReason}")
        }
        if (type.endsWith("_PANNA") && pannaKind(nums.getValue("panna")) != type) refuse("${nums["panna"]} is not a valid ${type.replace('_', ' ')}")
        if (type == "HALF_SANGAM" && nums["ank_part"] == nums["panna_part"]) refuse("Half sangam needs one OPEN and one CLOSE part")
        if (!(r.amount >= StandInBackend.MIN_BET)) refuse("Minimum bet amount is ₹${StandInBackend.MIN_BET.toInt()}")
        if (r.amount > me.balance) refuse("Insufficient balance. Available: ₹${me.balance}")
        move(me, -r.amount, "Bet placed: $type on ${g.marketName}")
        return BetRec(nextId("bet"), me.id, g.id, type, nums, r.amount, rate, now()).also { bets += it }
    }

    fun dailyBetAmount(uid: String) = bets.filter { it.userId == uid && Instant.parse(it.placedAt).atZone(IST).toLocalDate() == today() }
        .sumOf { it.amount }

    fun betsOf(uid: String): List<Bet> = bets.filter { it.userId == uid }.reversed().map { betView(it) }

    fun betOf(me: Account, id: String): BetRec = bets.firstOrNull { it.id == id && it.userId == me.id } ?: refuse("Bet not found")

    fun betView(b: BetRec) = Bet(b.id, b.userId, gameView(game(b.gameId), null), b.type, b.numbers, b.amount, b.amount * b.rate,
        b.status, b.winning, b.rate, b.placedAt, b.updatedAt)

    fun winnings(uid: String): WinningHistoryData {
        val won = bets.filter { it.userId == uid && it.status == "WON" }.reversed()
        val records = won.map { b ->
            val g = game(b.gameId)
            WinningRecord(b.id, WinningGame(g.id, g.marketName ?: "", g.gameDate, g.status), b.type, summaryNumbers(b),
                b.amount, b.winning!!, b.rate, b.placedAt, b.updatedAt)
        }
        val total = won.sumOf { it.winning!! }
        val stats = WinningStats(won.size, total, if (won.isEmpty()) 0.0 else total / won.size, won.maxOfOrNull { it.winning!! } ?: 0.0)
        return WinningHistoryData(records, stats, WinningPagination(1, 1, won.size))
    }

    /** The backend keys turned back into the keys WinningRecord.getBetSummary reads. */
    private fun summaryNumbers(b: BetRec): Map<String, String> {
        val n = b.numbers
        return when (b.type) {
            "SINGLE_ANK" -> mapOf("ank_type" to n.getValue("part"), "ank_value" to n.getValue("ank"))
            "HALF_SANGAM" -> mapOf("ank_type" to n.getValue("ank_part"), "ank_value" to n.getValue("ank"),
                "panna_type" to n.getValue("panna_part"), "panna_value" to n.getValue("panna"))
            "JODI", "FULL_SANGAM" -> n
            else -> mapOf("panna_type" to n.getValue("part"), "panna_value" to n.getValue("panna"))
        }
    }

    // ---- wallet ----

    private fun newReq(me: Account, type: String, amount: Double, method: String, details: Map<String, Any>?) =
        Req(nextId("req"), me.id, type, amount, method, details, now()).also { requests += it }

    fun addMoney(me: Account, r: AddMoneyRequest): Req {
        val l = StandInBackend.LIMITS
        if (!(r.amount >= l.minTopup)) refuse("Minimum add money amount is ₹${l.minTopup.toInt()}")
        if (r.amount > l.maxTopup) refuse("Maximum add money amount is ₹${l.maxTopup.toInt()}")
        val method = text(r.paymentMethod) ?: refuse("Payment method is required")
        val details = listOfNotNull(text(r.transactionId)?.let { "transactionId" to it }, text(r.screenshot)?.let { "screenshot" to it }).toMap()
        return newReq(me, "ADD_MONEY", r.amount, method, details)
    }

    /** The amount is debited (held) when the withdrawal is requested and returned if it is cancelled. */
    fun withdraw(me: Account, r: WithdrawRequest): Req {
        pendingOf(me.id, "WITHDRAWAL")?.let {
            refuse("You already have a pending withdrawal request of ₹${it.amount}", data = WithdrawErrorData(it.id, it.amount, it.createdAt))
        }
        val l = StandInBackend.LIMITS
        if (!(r.amount >= l.minWithdrawal)) refuse("Minimum withdrawal amount is ₹${l.minWithdrawal.toInt()}")
        if (r.amount > l.maxWithdrawal) refuse("Maximum withdrawal amount is ₹${l.maxWithdrawal.toInt()}")
        if (r.amount > me.balance) refuse("Insufficient balance. Available: ₹${me.balance}")
        val method = text(r.paymentMethod) ?: refuse("Payment method is required")
        val q = newReq(me, "WITHDRAWAL", r.amount, method, r.paymentDetails)
        move(me, -r.amount, "Withdrawal requested (${q.id})")
        return q
    }

    fun pendingOf(uid: String, type: String): Req? = requests.lastOrNull { it.userId == uid && it.type == type && it.status == "PENDING" }

    fun requestsOf(uid: String) = requests.filter { it.userId == uid }.reversed()
        .map { WalletRequest(it.id, it.userId, it.type, it.amount, it.method, it.details, it.notes, it.createdAt, it.updatedAt) }

    fun cancel(me: Account, id: String): Req {
        val q = requests.firstOrNull { it.id == id && it.userId == me.id } ?: refuse("Request not found")
        if (q.status != "PENDING") refuse("Only pending requests can be cancelled")
        q.status = "CANCELLED"
        q.notes = "Cancelled by user"
        q.updatedAt = now()
        if (q.type == "WITHDRAWAL") move(me, q.amount, "Withdrawal cancelled, amount returned (${q.id})")
        return q
    }

    fun approve(id: String) {
        val q = requests.firstOrNull { it.id == id } ?: throw IllegalArgumentException("Unknown request $id")
        require(q.status == "PENDING") { "Request $id is ${q.status}" }
        q.status = "APPROVED"
        q.notes = "Approved"
        q.updatedAt = now()
        if (q.type == "ADD_MONEY") move(accounts.getValue(q.userId), q.amount, "Money added (${q.id})")
    }
}
