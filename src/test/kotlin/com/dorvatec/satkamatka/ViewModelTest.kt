/*
 * Drives AuthViewModel, WalletViewModel and BetViewModel under Robolectric against a local
 * StandInBackend, and checks what reached the backend or what came back. Before each test, the
 * satkamatka.api.url system property gets the backend's base URL and stored auth data is cleared,
 * so every test starts logged out. registeredUser then builds a funded account through the
 * ViewModels themselves. The await helper is the only synchronisation: it polls a StateFlow,
 * running main-looper tasks, until a condition holds.
 */
package com.dorvatec.satkamatka

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorvatec.satkamatka.data.auth.AuthManager
import com.dorvatec.satkamatka.data.models.BetType
import com.dorvatec.satkamatka.ui.viewmodels.AddMoneyState
import com.dorvatec.satkamatka.ui.viewmodels.AuthState
import com.dorvatec.satkamatka.ui.viewmodels.AuthViewModel
import com.dorvatec.satkamatka.ui.viewmodels.BetState
import com.dorvatec.satkamatka.ui.viewmodels.BetViewModel
import com.dorvatec.satkamatka.ui.viewmodels.WalletViewModel
import com.dorvatec.satkamatka.ui.viewmodels.WithdrawState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubs.backend.StandInBackend

/** The data layer's branches that no screen test takes, through the ViewModels and the stand-in. */
@RunWith(AndroidJUnit4::class)
class ViewModelTest {
    /**
     * JUnit 4 creates a new instance for each test method, so each test gets a freshly seeded
     * backend on a free port, since start's default port is 0.
     */
    private val backend = StandInBackend().start()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun pointAtBackend() {
        System.setProperty("satkamatka.api.url", backend.baseUrl)
        // runBlocking makes the clearing finish before the test body begins.
        runBlocking { AuthManager.clearAuthData(context) }
    }

    @After
    fun stop() = backend.stop()

    /**
     * Polls until done accepts the flow's value, then returns it; after 15 s, check fails and
     * reports the last value seen. Each round runs the tasks queued on the main looper, then
     * sleeps 10 ms so the backend's own threads can answer.
     */
    private fun <T> await(flow: StateFlow<T>, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 15_000
        while (!done(flow.value)) {
            check(System.currentTimeMillis() < end) { "Still ${flow.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return flow.value
    }

    /** Registers through AuthViewModel and credits [balance] through an approved add-money request. */
    private fun registeredUser(balance: Double) {
        val auth = AuthViewModel(context)
        auth.register("View Model", AppTest.newMobile(), "secret12")
        await(auth.authState) { it == AuthState.Authenticated }
        val wallet = WalletViewModel(context)
        wallet.addMoney(balance, "UPI", "TXN1")
        val added = await(wallet.addMoneyState) { it is AddMoneyState.Success } as AddMoneyState.Success
        // The backend credits an ADD_MONEY request only when it is approved. Without this call the
        // balance stays 0, and bets and withdrawals are refused for insufficient balance.
        backend.approveRequest(added.response.requestId)
    }

    @Test
    fun eachBetTypeReachesTheBackendInItsFormat() {
        registeredUser(1000.0)
        val bets = BetViewModel(context, AuthViewModel(context))
        // Upcoming Bazaar is seeded with betting allowed for both parts and every bet type, so
        // every OPEN and CLOSE selection below can pass.
        val game = backend.gameIdOf("Upcoming Bazaar")
        fun place(type: BetType, numbers: Map<String, String>): Map<String, Any>? {
            bets.placeBet(game, type.name, numbers, 10.0)
            // Each bet is 10, the backend's minimum, so the seven bets use 70 of the 1000. Waiting
            // only past Idle and Loading lets a refusal fail the assertion instead of timing out.
            assertEquals(BetState.Success, await(bets.betState) { it != BetState.Idle && it != BetState.Loading })
            // Without the reset, the next await could return this bet's Success before the next
            // bet is even placed.
            bets.resetBetState()
            return backend.lastBetRequest?.selectedNumbers
        }
        assertEquals(mapOf("ank" to "5", "part" to "OPEN"), place(BetType.SINGLE_ANK, mapOf("ank_type" to "OPEN", "ank_value" to "5")))
        for (type in listOf(BetType.SINGLE_PANNA, BetType.DOUBLE_PANNA, BetType.TRIPLE_PANNA)) {
            // The backend checks a panna's kind by its distinct digits: 123 has three (single),
            // 112 has two (double) and 777 has one (triple). A mismatch would be refused.
            val panna = mapOf(BetType.SINGLE_PANNA to "123", BetType.DOUBLE_PANNA to "112", BetType.TRIPLE_PANNA to "777")[type]!!
            assertEquals(mapOf("panna" to panna, "part" to "CLOSE"), place(type, mapOf("panna_type" to "CLOSE", "panna_value" to panna)))
        }
        assertEquals(mapOf("jodi" to "25"), place(BetType.JODI, mapOf("jodi" to "25")))
        // The backend requires ank_part and panna_part to differ, hence OPEN paired with CLOSE.
        assertEquals(
            mapOf("ank" to "5", "panna" to "456", "ank_part" to "OPEN", "panna_part" to "CLOSE"),
            place(BetType.HALF_SANGAM, mapOf("ank_type" to "OPEN", "ank_value" to "5", "panna_type" to "CLOSE", "panna_value" to "456"))
        )
        assertEquals(
            mapOf("open_panna" to "123", "close_panna" to "456"),
            place(BetType.FULL_SANGAM, mapOf("open_panna" to "123", "close_panna" to "456"))
        )
    }

    @Test
    fun refusedWithdrawalCarriesTheServersMessageAndData() {
        registeredUser(1000.0)
        val wallet = WalletViewModel(context)
        val details = mapOf("upi_type" to "PhonePe", "upi_number" to "9876543210")
        // 200 is the backend's minimum withdrawal. It is debited from the 1000 balance at once,
        // and the request stays PENDING.
        wallet.withdrawMoney(200.0, "UPI", details)
        await(wallet.withdrawState) { it is WithdrawState.Success }
        wallet.resetWithdrawState()
        wallet.withdrawMoney(300.0, "UPI", details)
        // The backend checks for a pending withdrawal before any amount rule, so the 300 is
        // refused. The refusal is sent with HTTP 200; its message names the pending 200.0, and its
        // data holds that request's id, amount and time.
        val refused = await(wallet.withdrawState) { it is WithdrawState.Error } as WithdrawState.Error
        assertTrue(refused.message, refused.message.contains("pending", ignoreCase = true))
        assertNotNull(refused.errorData)
    }

    @Test
    fun payoutRatesFallBackToTheBetTypesWhenTheCallFails() {
        // The backend is stopped before the ViewModel exists, so the payout-rates call cannot
        // connect. The second stop in @After does no harm, because stop uses safe calls and nulls
        // its fields.
        backend.stop()
        val bets = BetViewModel(context, AuthViewModel(context))
        val rates = await(bets.payoutRates) { it.isNotEmpty() }
        assertEquals(BetType.values().associate { it.name to it.payoutRate.toDouble() }, rates)
    }
}
