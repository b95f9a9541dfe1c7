package com.dorvatec.satkamatka.data.api

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dorvatec.satkamatka.data.auth.AuthManager
import com.dorvatec.satkamatka.utils.AppConfig
import com.dorvatec.satkamatka.utils.BuildConfig

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Network module that builds the Retrofit API service from the application context.
 * Implemented as a thread-safe singleton.
 */
class NetworkModule private constructor() {

    private var contextRef: WeakReference<Context>? = null
    private var retrofitInstance: Retrofit? = null
    private var apiServiceInstance: ApiService? = null

    companion object {
        @Volatile
        private var INSTANCE: NetworkModule? = null

        fun getInstance(): NetworkModule {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: NetworkModule().also { INSTANCE = it }
            }
        }
    }

    /**
     * Gson instance used by the converter factory
     */
    private fun createGson(): Gson {
        return GsonBuilder()
            .setLenient()
            .serializeNulls()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
            .create()
    }

    /**
     * HTTP logging interceptor logging request and response lines only, so bodies and headers
     * (passwords, tokens, payment details) stay out of the device log
     */
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    /**
     * OkHttpClient with logging, auth header and timeouts
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .addInterceptor { chain ->
            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()
                .header("Content-Type", "application/json")

            // Add auth token if available
            val token = AuthManager.getToken()
            if (!token.isNullOrEmpty()) {
                requestBuilder.header("Authorization", "Bearer $token")
                println("\uD83D\uDD10 Adding auth token to request: ${originalRequest.url}")
            } else {
                println("\uD83D\uDD10 No auth token available for request: ${originalRequest.url}")
            }

            chain.proceed(requestBuilder.build())
        }
        .connectTimeout(AppConfig.API_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(AppConfig.API_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(AppConfig.API_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    /**
     * Get base URL using BuildConfig utility
     */
    private fun getBaseUrl(context: Context): String {
        return BuildConfig.getApiBaseUrl(context)
    }

    /**
     * Create Retrofit with the environment-aware base URL
     */
    private fun createRetrofit(context: Context): Retrofit {
        val baseUrl = getBaseUrl(context)

        // Log current environment for debugging
        println("\uD83C\uDF10 Using API Base URL: $baseUrl")

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .build()
    }

    /**
     * Initialize with the application context
     */
    fun initialize(context: Context) {
        // Always store the application context
        contextRef = WeakReference(context.applicationContext)

        // Clear existing instances
        retrofitInstance = null
        apiServiceInstance = null
    }

    /**
     * Get API service, recreating it when the application context changed
     */
    fun getApiService(context: Context): ApiService {
        val applicationContext = context.applicationContext

        // Create new instances if needed or context changed
        if (apiServiceInstance == null || contextRef?.get() != applicationContext) {
            contextRef = WeakReference(applicationContext)

            // Create new Retrofit and API service
            retrofitInstance = createRetrofit(applicationContext)
            apiServiceInstance = retrofitInstance!!.create(ApiService::class.java)
        }

        return apiServiceInstance!!
    }

    /**
     * Get environment information for debugging
     */
    fun getEnvironmentInfo(context: Context): String {
        return BuildConfig.getEnvironmentInfo(context.applicationContext)
    }

    /**
     * Clear stored context and cached instances
     */
    fun clearReferences() {
        contextRef?.clear()
        contextRef = null
        retrofitInstance = null
        apiServiceInstance = null
    }
}
