/*
 * Holds compile-time constants for app identity, contact and social links, input limits, network
 * timing, UI timing, feature flags and cache lifetimes; being const vals, they are inlined at each
 * use.
 */
package com.dorvatec.satkamatka.utils

/**
 * App configuration constants
 */
object AppConfig {
    
    // App Information
    const val APP_NAME = "Sara567"
    const val APP_TAGLINE = "Your Trusted Gaming Partner"
    const val SUPPORT_EMAIL = "support@app.example"
    const val SUPPORT_PHONE = "+910000000000"
    
    // Social Links
    const val INSTAGRAM_HANDLE = "@demo_handle"
    const val TELEGRAM_CHANNEL = "https://t.me/demo_channel"
    const val PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=com.example.app"
    
    // App Settings
    const val MIN_PASSWORD_LENGTH = 6
    const val MAX_PASSWORD_LENGTH = 20
    const val MOBILE_NUMBER_LENGTH = 10
    
    // API Configuration
    const val API_TIMEOUT_SECONDS = 30L
    const val MAX_RETRY_ATTEMPTS = 3
    
    // UI Configuration
    const val SPLASH_SCREEN_DURATION = 2000L // 2 seconds
    /**
     * In milliseconds, like the splash duration above.
     */
    const val DEFAULT_ANIMATION_DURATION = 300L
    
    // Feature Flags
    const val ENABLE_BIOMETRIC_AUTH = false
    const val ENABLE_PUSH_NOTIFICATIONS = true
    
    // Cache Configuration
    const val USER_CACHE_DURATION_MINUTES = 15L
    /**
     * In minutes; this is shorter than the 15-minute user cache lifetime.
     */
    const val GAME_CACHE_DURATION_MINUTES = 5L
}
