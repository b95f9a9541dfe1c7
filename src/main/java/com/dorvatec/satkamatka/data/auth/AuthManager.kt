/*
 * Keeps the signed-in token and user in memory and mirrors them to the context's dataStore so the
 * session survives restarts. saveAuthData writes both stores, loadAuthData restores the token at
 * startup and tries to refetch the profile, and clearAuthData wipes both. isLoggedIn reads only
 * memory, so loadAuthData must finish after a restart before it is trusted.
 */
package com.dorvatec.satkamatka.data.auth

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.dorvatec.satkamatka.data.api.NetworkModule
import com.dorvatec.satkamatka.data.models.User
import kotlinx.coroutines.flow.first

object AuthManager {
    /**
     * Held only in memory and lost when the process ends. Only saveAuthData and loadAuthData
     * refill them from storage.
     */
    private var _token: String? = null
    private var _currentUser: User? = null

    // 🔹 Login ke baad data set karne ke liye
    suspend fun saveAuthData(context: Context, token: String, user: User) {
        val dataStore = context.dataStore
        dataStore.edit { prefs ->
            prefs[stringPreferencesKey(TOKEN_KEY)] = token
            prefs[stringPreferencesKey(USER_ID_KEY)] = user.id
            prefs[stringPreferencesKey(USER_NAME_KEY)] = user.name
            prefs[stringPreferencesKey(USER_MOBILE_KEY)] = user.mobile
        }
        // Memory is updated only after the edit completes, so a failed write throws before the
        // session changes.
        setToken(token)
        setCurrentUser(user)
    }

    // 🔹 App start par data load karne ke liye
    suspend fun loadAuthData(context: Context): Boolean {
        val dataStore = context.dataStore
        val prefs = dataStore.data.first()

        val savedToken = prefs[stringPreferencesKey(TOKEN_KEY)]
        // An empty stored token counts as logged out, matching isLoggedIn.
        if (savedToken.isNullOrEmpty()) {
            return false   // No token → user not logged in
        }

        setToken(savedToken)

        // Token aane ke baad profile fetch karo
        try {
            val api = NetworkModule.getInstance().getApiService(context)
            val response = api.getProfile()
            // The profile is kept only when the HTTP call and the body's success flag both
            // succeed.
            if (response.isSuccessful && response.body()?.success == true) {
                response.body()?.data?.let {
                    setCurrentUser(it)
                }
            }
        } catch (e: Exception) {
            // Ignore
        }

        // Returns true whenever a token was stored, even if the profile fetch failed. In that case
        // getCurrentUser stays null.
        return true
    }


    // Logout / Clear data
    suspend fun clearAuthData(context: Context) {
        val dataStore = context.dataStore
        dataStore.edit { prefs ->
            prefs.remove(stringPreferencesKey(TOKEN_KEY))
            prefs.remove(stringPreferencesKey(USER_ID_KEY))
            prefs.remove(stringPreferencesKey(USER_NAME_KEY))
            prefs.remove(stringPreferencesKey(USER_MOBILE_KEY))
        }
        clearSession()
    }

    fun setToken(token: String) {
        _token = token
    }

    fun getToken(): String? = _token

    fun setCurrentUser(user: User) {
        _currentUser = user
    }

    fun getCurrentUser(): User? = _currentUser

    /**
     * An empty token "" counts as logged out.
     */
    fun isLoggedIn(): Boolean = !getToken().isNullOrEmpty()

    fun clearSession() {
        _token = null
        _currentUser = null
    }

    // Key names
    private const val TOKEN_KEY = "auth_token"
    private const val USER_ID_KEY = "user_id"
    private const val USER_NAME_KEY = "user_name"
    private const val USER_MOBILE_KEY = "user_mobile"
}
