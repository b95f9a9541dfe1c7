/*
 * Keeps one process-wide Socket.IO client that connects, authenticates with an optional token, and
 * turns incoming server events into observable state. Each event handler parses the first JSON
 * argument and publishes it into a StateFlow that holds only the latest value. Balance, result and
 * general notifications also go into an unbounded channel of one-off events. The connection
 * listeners keep a volatile flag and a status flow in step, and that flag gates joining and
 * leaving game rooms. Call getInstance, then connect before joinGameRoom; disconnect drops the
 * socket so a later connect builds a fresh one.
 */
package com.dorvatec.satkamatka.data.api

import android.util.Log
import io.socket.client.IO
import io.socket.client.Manager
import io.socket.client.Socket
import java.net.URISyntaxException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

/**
 * Socket.IO service for real-time communication
 * Handles balance updates, game results, and general app notifications
 */
class SocketService private constructor() {
    
    /**
     * Replaced by each connect call and set to null by disconnect; every use goes through a safe
     * call, so emits do nothing while it is null.
     */
    private var socket: Socket? = null
    /**
     * Written from Socket.IO callback threads and read by callers on other threads, so it is
     * volatile to make each write visible at once.
     */
    @Volatile
    private var isConnected = false
    
    // Socket state flows for real-time updates
    private val _balanceUpdate = MutableStateFlow<Double?>(null)
    /**
     * A StateFlow does not re-emit an equal value: two updates of 500.0 in a row reach collectors
     * once, while the notification channel receives both.
     */
    val balanceUpdate: StateFlow<Double?> = _balanceUpdate.asStateFlow()
    
    private val _gameUpdate = MutableStateFlow<GameUpdate?>(null)
    /**
     * Holds only the latest game update; a quick second event can replace the first before a slow
     * collector sees it.
     */
    val gameUpdate: StateFlow<GameUpdate?> = _gameUpdate.asStateFlow()
    
    private val _resultDeclaration = MutableStateFlow<ResultDeclaration?>(null)
    /**
     * Null until the first result event arrives, then always the most recent one.
     */
    val resultDeclaration: StateFlow<ResultDeclaration?> = _resultDeclaration.asStateFlow()
    
    private val _betUpdate = MutableStateFlow<BetUpdate?>(null)
    val betUpdate: StateFlow<BetUpdate?> = _betUpdate.asStateFlow()
    
    /**
     * Moves to CONNECTED or DISCONNECTED from the connection listeners, and to ERROR on a connect
     * error or when connect itself throws.
     */
    private val _connectionStatus = MutableStateFlow(ConnectionStatus.DISCONNECTED)
    val connectionStatus: StateFlow<ConnectionStatus> = _connectionStatus.asStateFlow()
    
    // Notification channel for app-wide notifications
    private val _notificationChannel = Channel<NotificationEvent>(Channel.UNLIMITED)
    /**
     * With unlimited capacity, trySend never fails for lack of room, but events pile up in memory
     * if nothing receives them; each event goes to only one receiver.
     */
    val notificationChannel: Channel<NotificationEvent> = _notificationChannel
    
    companion object {
        /**
         * Volatile so the unsynchronized first check in getInstance sees a fully built instance.
         */
        @Volatile
        private var INSTANCE: SocketService? = null
        
        /**
         * A getter, so the system property is read on every access and the built-in default
         * applies whenever it is unset.
         */
        private val SOCKET_URL get() = System.getProperty("satkamatka.socket.url") ?: "http://10.0.2.2:5000"
        private const val TAG = "SocketService"
        
        /**
         * Double-checked locking: the lock is taken only while no instance exists, and the second
         * check stops two racing threads from each creating one.
         */
        fun getInstance(): SocketService {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SocketService().also { INSTANCE = it }
            }
        }
    }
    
    /**
     * Connect to Socket.IO server
     */
    fun connect(token: String? = null) {
        try {
            // Up to 5 reconnect attempts with a 1000 ms delay, and a 20000 ms connection timeout.
            val options = IO.Options().apply {
                // forceNew gives each connect call its own manager instead of sharing one for the
                // same URL.
                forceNew = true
                reconnection = true
                reconnectionAttempts = 5
                reconnectionDelay = 1000
                timeout = 20000
            }
            
            // Throws URISyntaxException for a malformed URL, which is caught below and turns the
            // status to ERROR.
            socket = IO.socket(SOCKET_URL, options)
            
            // Listeners are attached before connect so the connect event cannot fire unobserved.
            setupSocketListeners()
            socket?.connect()
            
            Log.d(TAG, "Attempting to connect to Socket.IO server...")
            
            // Authenticate if token provided
            token?.let {
                // Sent right after connect(); the client queues emits until the connection opens.
                // A reconnect starts a new session on the server, so it is sent again on each one.
                socket?.emit("authenticate", it)
                // The captured token is the one passed to this call; a different token takes
                // effect only through another connect.
                socket?.let { s -> s.io().on(Manager.EVENT_RECONNECT) { _ -> s.emit("authenticate", it) } }
                Log.d(TAG, "Socket authentication sent")
            }
            
        } catch (e: URISyntaxException) {
            Log.e(TAG, "Invalid Socket.IO URL: $SOCKET_URL", e)
            // Only the status changes here; isConnected keeps whatever value it had.
            _connectionStatus.value = ConnectionStatus.ERROR
        } catch (e: Exception) {
            Log.e(TAG, "Error connecting to Socket.IO server", e)
            _connectionStatus.value = ConnectionStatus.ERROR
        }
    }
    
    /**
     * Setup Socket.IO event listeners
     */
    private fun setupSocketListeners() {
        socket?.apply {
            // Connection events
            on(Socket.EVENT_CONNECT) {
                Log.d(TAG, "Connected to Socket.IO server")
                // This is the only place the flag becomes true, so joinGameRoom works only after
                // the server confirms the connection.
                isConnected = true
                _connectionStatus.value = ConnectionStatus.CONNECTED
            }
            
            on(Socket.EVENT_DISCONNECT) {
                Log.d(TAG, "Disconnected from Socket.IO server")
                isConnected = false
                _connectionStatus.value = ConnectionStatus.DISCONNECTED
            }
            
            // A connect error sets ERROR but leaves isConnected untouched.
            on(Socket.EVENT_CONNECT_ERROR) { args ->
                Log.e(TAG, "Socket connection error: ${args.firstOrNull()}")
                _connectionStatus.value = ConnectionStatus.ERROR
            }
            
            // Balance updates
            on("balance-update") { args ->
                try {
                    // A payload that is missing or not a JSONObject is skipped without any log.
                    val data = args.firstOrNull() as? JSONObject
                    data?.let {
                        // A missing or non-numeric balance publishes 0.0 rather than skipping the
                        // update.
                        val newBalance = it.optDouble("balance", 0.0)
                        val reason = it.optString("reason", "Unknown")
                        Log.d(TAG, "Balance updated: $newBalance, Reason: $reason")
                        
                        _balanceUpdate.value = newBalance
                        _notificationChannel.trySend(
                            NotificationEvent.BalanceUpdate(newBalance, reason)
                        )
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing balance update", e)
                }
            }
            
            // Game updates
            on("game-update") { args ->
                try {
                    val data = args.firstOrNull() as? JSONObject
                    data?.let {
                        // optString without a fallback returns an empty string for a missing key,
                        // so these fields are never null.
                        val gameId = it.optString("gameId")
                        val status = it.optString("status")
                        val marketName = it.optString("marketName")
                        
                        Log.d(TAG, "Game update: $gameId - $status")
                        _gameUpdate.value = GameUpdate(gameId, status, marketName)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing game update", e)
                }
            }
            
            // Result declarations
            on("result-declared") { args ->
                try {
                    val data = args.firstOrNull() as? JSONObject
                    data?.let {
                        val gameId = it.optString("gameId")
                        val marketName = it.optString("marketName")
                        // Null when the payload has no winningNumbers object; then all five
                        // numbers below stay null.
                        val winningNumbers = it.optJSONObject("winningNumbers")
                        val totalWinnings = it.optDouble("totalWinnings", 0.0)
                        val autoDeclared = it.optBoolean("autoDeclared", false)
                        
                        // If winningNumbers exists but lacks a key, optString yields an empty
                        // string, so null here means the whole object was absent.
                        val openPanna = winningNumbers?.optString("open_panna")
                        val closePanna = winningNumbers?.optString("close_panna")
                        val openAnk = winningNumbers?.optString("open_ank")
                        val closeAnk = winningNumbers?.optString("close_ank")
                        val jodi = winningNumbers?.optString("jodi")
                        
                        Log.d(TAG, "Result declared: $gameId - $marketName")
                        
                        val resultDeclaration = ResultDeclaration(
                            gameId = gameId,
                            marketName = marketName,
                            openPanna = openPanna,
                            closePanna = closePanna,
                            openAnk = openAnk,
                            closeAnk = closeAnk,
                            jodi = jodi,
                            totalWinnings = totalWinnings,
                            autoDeclared = autoDeclared
                        )
                        
                        _resultDeclaration.value = resultDeclaration
                        // Only the market name and the open and close panna reach the
                        // notification; the full result is available through resultDeclaration.
                        _notificationChannel.trySend(
                            NotificationEvent.ResultDeclared(marketName, openPanna, closePanna)
                        )
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing result declaration", e)
                }
            }
            
            // Bet status updates
            on("bet-update") { args ->
                try {
                    val data = args.firstOrNull() as? JSONObject
                    data?.let {
                        val betId = it.optString("betId")
                        val status = it.optString("status")
                        // A missing winningAmount becomes 0.0, so a zero here does not by itself
                        // show the bet's outcome.
                        val winningAmount = it.optDouble("winningAmount", 0.0)
                        
                        Log.d(TAG, "Bet update: $betId - $status")
                        _betUpdate.value = BetUpdate(betId, status, winningAmount)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing bet update", e)
                }
            }
            
            // General notifications
            on("notification") { args ->
                try {
                    val data = args.firstOrNull() as? JSONObject
                    data?.let {
                        val type = it.optString("type")
                        val message = it.optString("message")
                        // Only the title has a fallback; a missing type or message comes back as
                        // an empty string.
                        val title = it.optString("title", "Satka Matka")
                        
                        Log.d(TAG, "Notification: $type - $message")
                        _notificationChannel.trySend(
                            NotificationEvent.General(title, message, type)
                        )
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing notification", e)
                }
            }
        }
    }
    
    /**
     * Join a specific game room for updates
     */
    fun joinGameRoom(gameId: String) {
        // Not queued: a call made before the connect event, or while disconnected, is dropped with
        // a warning, and the reconnect handler re-sends only authentication, not room joins.
        if (isConnected) {
            socket?.emit("join-game", gameId)
            Log.d(TAG, "Joined game room: $gameId")
        } else {
            Log.w(TAG, "Cannot join game room: not connected")
        }
    }
    
    /**
     * Leave a specific game room
     */
    fun leaveGameRoom(gameId: String) {
        // Unlike joining, a call while disconnected is dropped without any log.
        if (isConnected) {
            socket?.emit("leave-game", gameId)
            Log.d(TAG, "Left game room: $gameId")
        }
    }
    
    /**
     * Disconnect from Socket.IO server
     */
    fun disconnect() {
        // The status is reset directly below instead of waiting for the disconnect listener, so
        // callers see DISCONNECTED as soon as this returns.
        socket?.disconnect()
        // With the socket null, later emits do nothing until connect runs again.
        socket = null
        isConnected = false
        _connectionStatus.value = ConnectionStatus.DISCONNECTED
        Log.d(TAG, "Disconnected from Socket.IO server")
    }
    
    /**
     * Check if socket is connected
     */
    fun isSocketConnected(): Boolean = isConnected
}
