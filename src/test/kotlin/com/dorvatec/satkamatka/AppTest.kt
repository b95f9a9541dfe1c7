package com.dorvatec.satkamatka

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorvatec.satkamatka.data.auth.AuthManager
import com.dorvatec.satkamatka.data.models.ApiResponse
import com.dorvatec.satkamatka.data.models.AuthResponse
import com.dorvatec.satkamatka.data.models.User
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import stubs.backend.StandInBackend
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base of the app's tests: a fresh stand-in backend runs on 127.0.0.1 and the app points at it; each
 * test starts MainActivity with no saved session, unless beforeLaunch saves one.
 */
@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    companion object {
        private val seq = AtomicInteger()
        private val gson = Gson()
        private val http = OkHttpClient()

        /** A mobile number no other test uses. */
        fun newMobile(): String = "98" + "%08d".format(seq.incrementAndGet() + (System.nanoTime() % 1000) * 10000)
    }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** A fresh stand-in backend for each test. */
    lateinit var backend: StandInBackend

    /** The session token of [loggedInUser]'s user. */
    lateinit var token: String

    private val session = object : ExternalResource() {
        override fun before() {
            backend = StandInBackend().start()
            System.setProperty("satkamatka.api.url", backend.baseUrl)
            runBlocking { AuthManager.clearAuthData(context) }
            beforeLaunch()
        }

        override fun after() = backend.stop()
    }

    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    /** Runs before MainActivity starts; override to register a user and save the session. */
    open fun beforeLaunch() {}

    /** Calls the stand-in's REST API as the app would; returns the parsed answer's `data`. */
    fun api(path: String, body: Any? = null, token: String? = null): JsonObject {
        val request = Request.Builder().url(backend.baseUrl + path).apply {
            token?.let { header("Authorization", "Bearer $it") }
            if (body != null) post(gson.toJson(body).toRequestBody("application/json".toMediaType()))
        }.build()
        http.newCall(request).execute().use { return gson.fromJson(it.body!!.string(), JsonObject::class.java) }
    }

    /**
     * Registers a user on the stand-in, credits [balance] through an approved add-money request
     * and saves the session, so MainActivity starts on the Dashboard. Call from beforeLaunch.
     */
    fun loggedInUser(balance: Double = 0.0, password: String = "secret12", name: String = "Test User"): User {
        val mobile = newMobile()
        val answer = api("auth/register", mapOf("name" to name, "mobile" to mobile, "password" to password))
        val auth = gson.fromJson(answer.getAsJsonObject("data"), AuthResponse::class.java)
        if (balance > 0) {
            val request = api("wallet/add-money", mapOf("amount" to balance, "paymentMethod" to "UPI"), auth.token)
            backend.approveRequest(request.getAsJsonObject("data").get("requestId").asString)
        }
        token = auth.token
        runBlocking { AuthManager.saveAuthData(context, auth.token, auth.user) }
        return auth.user
    }

    /** Waits (advancing the test clock) until a node with this text shows. */
    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 15_000) {
        compose.waitUntil(timeoutMs) {
            compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
        }
    }
}
