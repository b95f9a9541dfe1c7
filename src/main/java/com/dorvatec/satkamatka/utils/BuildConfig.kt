package com.dorvatec.satkamatka.utils

import android.content.Context

/**
 * Simple BuildConfig object to provide build-specific configuration
 */
object BuildConfig {
    
    /**
     * Check if we're in debug mode
     * This will be true for debug builds, false for release builds
     */
    fun isDebug(context: Context): Boolean {
        // Read at runtime from the installed app's debuggable flag, not fixed at compile time.
        // Infix `and` binds tighter than `!=`, so this is (flags and FLAG_DEBUGGABLE) != 0.
        return context.applicationInfo.flags and 
               android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
    
    /**
     * API Base URL based on build type
     * - Debug: Local development server
     * - Release: Production API
     */
    fun getApiBaseUrl(context: Context): String {
        // A JVM system property (tests, the local start) points the app at another server.
        System.getProperty("satkamatka.api.url")?.let { return it }
        return if (isDebug(context)) {
            // Debug mode - use local development server
            "http://10.0.2.2:5000/api/"  // Android emulator localhost
        } else {
            // Release mode - use production API
            "https://api.gaming.example/api/"
        }
    }
    
    /**
     * Get build type for logging/debugging purposes
     */
    fun getBuildType(context: Context): String {
        return if (isDebug(context)) "DEBUG" else "RELEASE"
    }
    
    /**
     * Get environment info for debugging
     */
    fun getEnvironmentInfo(context: Context): String {
        return "Build Type: ${getBuildType(context)}, API URL: ${getApiBaseUrl(context)}"
    }
    
    /**
     * Log environment configuration for debugging
     */
    fun logEnvironmentInfo(context: Context) {
        // println goes to standard output, which Android routes to logcat.
        println("\uD83D\uDE80 ${getEnvironmentInfo(context)}")
    }
    
    /**
     * Test environment configuration
     */
    fun testEnvironmentConfiguration(context: Context) {
        println("\uD83E\uDDEA Testing Environment Configuration:")
        println("   Debug Mode: ${isDebug(context)}")
        println("   Build Type: ${getBuildType(context)}")
        println("   API Base URL: ${getApiBaseUrl(context)}")
        println("   Environment: ${getEnvironmentInfo(context)}")
    }
}
