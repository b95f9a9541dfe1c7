/*
 * Wraps the authentication and account network calls, running each on Dispatchers.IO and turning
 * every outcome into a Kotlin Result instead of throwing. The methods that inspect the HTTP
 * response share one pattern: check the HTTP status first, read a non-2xx error body as JSON
 * through Gson to pull out a server message, then require the body's success flag and a non-null
 * data payload. Register and login persist the returned token and user through AuthManager before
 * reporting success. Logout, isLoggedIn, loadSavedAuth and getToken pass straight through to
 * AuthManager, which holds the saved session.
 */
package com.dorvatec.satkamatka.data.repository

import android.content.Context
import com.google.gson.Gson
import com.dorvatec.satkamatka.data.api.ApiService
import com.dorvatec.satkamatka.data.api.NetworkModule
import com.dorvatec.satkamatka.data.auth.AuthManager
import com.dorvatec.satkamatka.data.models.ApiResponse
import com.dorvatec.satkamatka.data.models.AuthResponse
import com.dorvatec.satkamatka.data.models.ChangePasswordRequest
import com.dorvatec.satkamatka.data.models.LoginRequest
import com.dorvatec.satkamatka.data.models.RegisterRequest
import com.dorvatec.satkamatka.data.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the Context because AuthManager needs it to save, load and clear session data, and
 * NetworkModule needs it to build the API service.
 */
class AuthRepository(private val context: Context) {
    
    /**
     * Fetched once when the repository is constructed, from the NetworkModule singleton, so every
     * call on this instance goes through the same ApiService.
     */
    private val apiService: ApiService = NetworkModule.getInstance().getApiService(context)
    
    /**
     * Creates an account and, on success, stores the session, so a caller that receives success
     * can rely on AuthManager already holding the token and user. Every failure path returns
     * Result.failure with a readable message rather than propagating the exception.
     */
    suspend fun register(request: RegisterRequest): Result<AuthResponse> = withContext(Dispatchers.IO) {
        try {
            System.out.println("🔐 AuthRepository: Attempting registration for mobile: ${request.mobile}")
            
            val response = apiService.register(request)
            System.out.println("🔐 AuthRepository: Response received - Success: ${response.isSuccessful}, Code: ${response.code()}")
            
            // Check if HTTP response is successful (2xx status codes)
            if (!response.isSuccessful) {
                System.out.println("❌ AuthRepository: Response is not successful (${response.code()} status)")
                
                // Try to extract error message from error body
                val errorResponse = try {
                    // errorBody() only returns the raw body stream here; it is read further down,
                    // inside the let block.
                    response.errorBody()
                } catch (e: Exception) {
                    System.out.println("❌ AuthRepository: Error parsing error response body: ${e.message}")
                    e.printStackTrace()
                    null
                }
                
                System.out.println("❌ AuthRepository: Error response body: $errorResponse")
                
                val errorMessage = errorResponse?.let {
                    try {
                        // string() consumes the error body stream, so it can be read only once.
                        // For example, the body {"success":false,"message":"Mobile already
                        // registered"} yields that message, while an HTML gateway page makes Gson
                        // throw, the catch returns null, and the fallback below is used.
                        val errorString = it.string()
                        System.out.println("❌ AuthRepository: Raw error response string: $errorString")
                        val errorApiResponse = Gson().fromJson(errorString, ApiResponse::class.java)
                        System.out.println("❌ AuthRepository: Parsed error response: $errorApiResponse")
                        errorApiResponse.message
                    } catch (e: Exception) {
                        System.out.println("❌ AuthRepository: Error parsing error response as ApiResponse: ${e.message}")
                        e.printStackTrace()
                        null
                    }
                }
                
                System.out.println("❌ AuthRepository: Extracted error message: $errorMessage")
                // Covers three cases with one default: no error body, a body that is not valid
                // JSON, and JSON that has no message field.
                val finalErrorMessage = errorMessage ?: "Registration failed"
                System.out.println("❌ AuthRepository: Final extracted error message: $finalErrorMessage")
                return@withContext Result.failure(Exception(finalErrorMessage))
            }
            
            System.out.println("✅ AuthRepository: Response is successful (2xx status)")
            
            // Parse the successful response body
            val apiResponse = try {
                response.body()
            } catch (e: Exception) {
                System.out.println("❌ AuthRepository: Error parsing response body: ${e.message}")
                e.printStackTrace()
                null
            }
            
            // The comparison with true treats a null body and a missing or false success flag
            // alike, so a 2xx reply with an empty body ends in the else branch with "Registration
            // failed".
            if (apiResponse?.success == true) {
                System.out.println("✅ AuthRepository: Registration successful")
                val authResponse = apiResponse.data
                // A reply with success true but no data is still a failure, and nothing is saved
                // in that case.
                if (authResponse != null) {
                    // Save authentication data
                    AuthManager.saveAuthData(context, authResponse.token, authResponse.user)
                    return@withContext Result.success(authResponse)
                } else {
                    return@withContext Result.failure(Exception("Empty response"))
                }
            } else {
                System.out.println("❌ AuthRepository: Backend returned success=false")
                val errorMessage = apiResponse?.message ?: "Registration failed"
                return@withContext Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            System.out.println("❌ AuthRepository: Exception during registration: ${e.message}")
            System.out.println("❌ AuthRepository: Exception type: ${e.javaClass.simpleName}")
            e.printStackTrace()
            
            // Maps common network exception texts to friendly wording, and the first match wins.
            // The contains checks are case-sensitive, so "Timeout" with a capital letter would not
            // match and the raw exception message would be shown instead. A null message falls
            // through to the generic text.
            val errorMessage = when {
                e.message?.contains("Unable to resolve host") == true -> "No internet connection. Please check your network."
                e.message?.contains("timeout") == true -> "Connection timeout. Please try again."
                e.message?.contains("Failed to connect") == true -> "Unable to connect to server. Please try again."
                else -> e.message ?: "Registration failed. Please try again."
            }
            
            System.out.println("❌ AuthRepository: Final error message: $errorMessage")
            Result.failure(Exception(errorMessage))
        }
    }
    
    /**
     * Follows the same steps as register with login wording. The only addition is that it also
     * logs the response headers, and on success it overwrites any previously saved session with
     * the new token and user.
     */
    suspend fun login(request: LoginRequest): Result<AuthResponse> = withContext(Dispatchers.IO) {
        try {
            System.out.println("🔐 AuthRepository: Attempting login for mobile: ${request.mobile}")
            
            val response = apiService.login(request)
            System.out.println("🔐 AuthRepository: Response received - Success: ${response.isSuccessful}, Code: ${response.code()}")
            System.out.println("🔐 AuthRepository: Response headers: ${response.headers()}")
            
            // Check if HTTP response is successful (2xx status codes)
            if (!response.isSuccessful) {
                System.out.println("❌ AuthRepository: Response is not successful (${response.code()} status)")
                
                // Try to extract error message from error body
                val errorResponse = try {
                    response.errorBody()
                } catch (e: Exception) {
                    System.out.println("❌ AuthRepository: Error parsing error response body: ${e.message}")
                    e.printStackTrace()
                    null
                }
                
                System.out.println("❌ AuthRepository: Error response body: $errorResponse")
                
                val errorMessage = errorResponse?.let {
                    try {
                        val errorString = it.string()
                        System.out.println("❌ AuthRepository: Raw error response string: $errorString")
                        val errorApiResponse = Gson().fromJson(errorString, ApiResponse::class.java)
                        System.out.println("❌ AuthRepository: Parsed error response: $errorApiResponse")
                        errorApiResponse.message
                    } catch (e: Exception) {
                        System.out.println("❌ AuthRepository: Error parsing error response as ApiResponse: ${e.message}")
                        e.printStackTrace()
                        null
                    }
                }
                
                System.out.println("❌ AuthRepository: Extracted error message: $errorMessage")
                val finalErrorMessage = errorMessage ?: "Login failed"
                System.out.println("❌ AuthRepository: Final extracted error message: $finalErrorMessage")
                return@withContext Result.failure(Exception(finalErrorMessage))
            }
            
            System.out.println("✅ AuthRepository: Response is successful (2xx status)")
            
            // Parse the successful response body
            val apiResponse = try {
                response.body()
            } catch (e: Exception) {
                System.out.println("❌ AuthRepository: Error parsing response body: ${e.message}")
                e.printStackTrace()
                null
            }
            
            // As in register, a null body or a false flag is a failure, and the server's message
            // is preferred over the default text.
            if (apiResponse?.success == true) {
                System.out.println("✅ AuthRepository: Login successful")
                val authResponse = apiResponse.data
                if (authResponse != null) {
                    // Save authentication data
                    AuthManager.saveAuthData(context, authResponse.token, authResponse.user)
                    return@withContext Result.success(authResponse)
                } else {
                    return@withContext Result.failure(Exception("Empty response"))
                }
            } else {
                System.out.println("❌ AuthRepository: Backend returned success=false")
                val errorMessage = apiResponse?.message ?: "Login failed"
                return@withContext Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            System.out.println("❌ AuthRepository: Exception during login: ${e.message}")
            System.out.println("❌ AuthRepository: Exception type: ${e.javaClass.simpleName}")
            e.printStackTrace()
            
            // Uses the same substring mapping as register, so all three methods show the same
            // wording for the same network problem.
            val errorMessage = when {
                e.message?.contains("Unable to resolve host") == true -> "No internet connection. Please check your network."
                e.message?.contains("timeout") == true -> "Connection timeout. Please try again."
                e.message?.contains("Failed to connect") == true -> "Unable to connect to server. Please try again."
                else -> e.message ?: "Login failed. Please try again."
            }
            
            System.out.println("❌ AuthRepository: Final error message: $errorMessage")
            Result.failure(Exception(errorMessage))
        }
    }
    
    /**
     * Returns the user from the response data. Unlike login and register, it does not translate
     * network exceptions, so the failure carries the exception's own message, or "Failed to get
     * profile" when that message is null.
     */
    suspend fun getProfile(): Result<User> = withContext(Dispatchers.IO) {
        try {
            System.out.println("🔐 AuthRepository: Attempting to get profile")
            
            val response = apiService.getProfile()
            if (response.isSuccessful) {
                // A 2xx reply still fails if the body is null, success is not true, or data is
                // null. Each of these cases gets its own message.
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    val user = apiResponse.data
                    if (user != null) {
                        System.out.println("✅ AuthRepository: Profile retrieved successfully")
                        return@withContext Result.success(user)
                    } else {
                        System.out.println("❌ AuthRepository: User data is null")
                        return@withContext Result.failure(Exception("User data not found"))
                    }
                } else {
                    val errorMessage = apiResponse?.message ?: "Failed to get profile"
                    System.out.println("❌ AuthRepository: API error: $errorMessage")
                    return@withContext Result.failure(Exception(errorMessage))
                }
            } else {
                // The Elvis operator after the try expression catches both a JSON parse error and
                // a parsed body without a message, so both give the default text.
                val errorBody = response.errorBody()?.string()
                val errorMessage = if (errorBody != null) {
                    try {
                        val errorResponse = Gson().fromJson(errorBody, ApiResponse::class.java)
                        errorResponse.message
                    } catch (e: Exception) {
                        null
                    } ?: "Failed to get profile"
                } else {
                    "Failed to get profile"
                }
                // The HTTP status code goes only to the log; the caller receives just the message.
                System.out.println("❌ AuthRepository: HTTP error ${response.code()}: $errorMessage")
                return@withContext Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            // This catch also covers network errors thrown by the call itself, and those are
            // passed on without the friendly mapping used by login.
            val errorMessage = e.message ?: "Failed to get profile"
            System.out.println("❌ AuthRepository: Exception during getProfile: ${e.message}")
            Result.failure(Exception(errorMessage))
        }
    }
    
    /**
     * Sends the current and new password together in one request. On success the value is always
     * this fixed text, never the server's message.
     */
    suspend fun changePassword(currentPassword: String, newPassword: String): Result<String> = withContext(Dispatchers.IO) {
        try {
            System.out.println("🔐 AuthRepository: Attempting to change password")
            
            val request = ChangePasswordRequest(currentPassword, newPassword)
            val response = apiService.changePassword(request)
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // A 2xx reply counts only when the body's success flag is true; otherwise the
                // server's message or the default text is returned.
                if (apiResponse?.success == true) {
                    System.out.println("✅ AuthRepository: Password changed successfully")
                    return@withContext Result.success("Password changed successfully")
                } else {
                    val errorMessage = apiResponse?.message ?: "Failed to change password"
                    System.out.println("❌ AuthRepository: API error: $errorMessage")
                    return@withContext Result.failure(Exception(errorMessage))
                }
            } else {
                // Handle specific HTTP error codes
                if (response.code() == 404) {
                    System.out.println("❌ AuthRepository: Change password feature not available (404)")
                    // A 404 is checked before any error body is read and always maps to this fixed
                    // message, whatever the server sent.
                    return@withContext Result.failure(Exception("Feature coming soon"))
                } else {
                    val errorBody = response.errorBody()?.string()
                    val errorMessage = if (errorBody != null) {
                        try {
                            // Parses the error body the same way getProfile does, falling back to
                            // the default text when parsing fails or no message is present.
                            val errorResponse = Gson().fromJson(errorBody, ApiResponse::class.java)
                            errorResponse.message
                        } catch (e: Exception) {
                            null
                        } ?: "Failed to change password"
                    } else {
                        "Failed to change password"
                    }
                    System.out.println("❌ AuthRepository: HTTP error ${response.code()}: $errorMessage")
                    return@withContext Result.failure(Exception(errorMessage))
                }
            }
        } catch (e: Exception) {
            val errorMessage = e.message ?: "Failed to change password"
            System.out.println("❌ AuthRepository: Exception during changePassword: ${e.message}")
            Result.failure(Exception(errorMessage))
        }
    }
    
    /**
     * Follows the same checks as login, but reads the points balance out of a loosely typed data
     * payload instead of a typed model.
     */
    suspend fun getBalance(): Result<Double> = withContext(Dispatchers.IO) {
        try {
            System.out.println("🔐 AuthRepository: Attempting to get balance")
            
            val response = apiService.getBalance()
            System.out.println("🔐 AuthRepository: Response received - Success: ${response.isSuccessful}, Code: ${response.code()}")
            
            // Check if HTTP response is successful (2xx status codes)
            if (!response.isSuccessful) {
                System.out.println("❌ AuthRepository: Response is not successful (${response.code()} status)")
                
                // Try to extract error message from error body
                val errorResponse = try {
                    response.errorBody()
                } catch (e: Exception) {
                    System.out.println("❌ AuthRepository: Error parsing error response body: ${e.message}")
                    e.printStackTrace()
                    null
                }
                
                System.out.println("❌ AuthRepository: Error response body: $errorResponse")
                
                val errorMessage = errorResponse?.let {
                    try {
                        val errorString = it.string()
                        System.out.println("❌ AuthRepository: Raw error response string: $errorString")
                        val errorApiResponse = Gson().fromJson(errorString, ApiResponse::class.java)
                        System.out.println("❌ AuthRepository: Parsed error response: $errorApiResponse")
                        errorApiResponse.message
                    } catch (e: Exception) {
                        System.out.println("❌ AuthRepository: Error parsing error response as ApiResponse: ${e.message}")
                        e.printStackTrace()
                        null
                    }
                }
                
                System.out.println("❌ AuthRepository: Extracted error message: $errorMessage")
                val finalErrorMessage = errorMessage ?: "Failed to get balance"
                System.out.println("❌ AuthRepository: Final extracted error message: $finalErrorMessage")
                return@withContext Result.failure(Exception(finalErrorMessage))
            }
            
            System.out.println("✅ AuthRepository: Response is successful (2xx status)")
            
            // Parse the successful response body
            val apiResponse = try {
                response.body()
            } catch (e: Exception) {
                System.out.println("❌ AuthRepository: Error parsing response body: ${e.message}")
                e.printStackTrace()
                null
            }
            
            if (apiResponse?.success == true) {
                System.out.println("✅ AuthRepository: Balance retrieved successfully")
                // The cast is unchecked. If data is not a Map, the ClassCastException is caught by
                // the outer catch and its text becomes the failure message.
                val data = apiResponse.data as Map<String, Any>?
                if (data != null) {
                    // When the payload was deserialized by Gson into an untyped map, JSON numbers
                    // arrive as Double, so {"points_balance": 150} gives 150.0. A missing or null
                    // key gives 0.0, while a string value such as "150" throws ClassCastException
                    // and ends in the outer catch.
                    val balance = (data["points_balance"] as Double?) ?: 0.0
                    return@withContext Result.success(balance)
                } else {
                    // A successful reply with no data map is reported as a failure, not as a zero
                    // balance.
                    return@withContext Result.failure(Exception("Empty response"))
                }
            } else {
                System.out.println("❌ AuthRepository: Backend returned success=false")
                val errorMessage = apiResponse?.message ?: "Failed to get balance"
                return@withContext Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            System.out.println("❌ AuthRepository: Exception during getBalance: ${e.message}")
            System.out.println("❌ AuthRepository: Exception type: ${e.javaClass.simpleName}")
            e.printStackTrace()
            
            // Applies the same message mapping as login and register, so "Unable to resolve host"
            // becomes the no-internet text here too.
            val errorMessage = when {
                e.message?.contains("Unable to resolve host") == true -> "No internet connection. Please check your network."
                e.message?.contains("timeout") == true -> "Connection timeout. Please try again."
                e.message?.contains("Failed to connect") == true -> "Unable to connect to server. Please try again."
                else -> e.message ?: "Failed to get balance. Please try again."
            }
            
            System.out.println("❌ AuthRepository: Final error message: $errorMessage")
            Result.failure(Exception(errorMessage))
        }
    }
    
    /**
     * Only clears the locally stored session through AuthManager; no request is sent to the
     * server.
     */
    suspend fun logout() {
        AuthManager.clearAuthData(context)
    }
    
    /**
     * Reads AuthManager's current state without a Context, so it reflects whatever the last save,
     * load or clear left there.
     */
    fun isLoggedIn(): Boolean = AuthManager.isLoggedIn()
    
    /**
     * Restores a previously saved session through AuthManager and returns its Boolean result,
     * which callers use before relying on isLoggedIn or getToken.
     */
    suspend fun loadSavedAuth(): Boolean = AuthManager.loadAuthData(context)
    
    /**
     * Returns the token AuthManager currently holds, which is null when no session has been saved
     * or loaded.
     */
    fun getToken(): String? = AuthManager.getToken()
}
