package com.dorvatec.satkamatka.data.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// The saved session (token and user fields) that AuthManager reads and writes.
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "auth_prefs")
