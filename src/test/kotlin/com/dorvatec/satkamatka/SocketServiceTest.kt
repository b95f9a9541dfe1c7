/*
 * Runs a netty-socketio server on a free local port and drives the SocketService singleton through
 * connecting, room events, incoming broadcasts, a server restart and disconnecting. Events the
 * server receives go into a queue as "name data" strings and are read in order. Events the client
 * receives are read from the service's flows and its notification channel. The socket URL comes
 * from a system property, which is cleared at the end.
 */
package com.dorvatec.satkamatka

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import com.corundumstudio.socketio.Transport
import com.dorvatec.satkamatka.data.api.BetUpdate
import com.dorvatec.satkamatka.data.api.ConnectionStatus
import com.dorvatec.satkamatka.data.api.GameUpdate
import com.dorvatec.satkamatka.data.api.NotificationEvent
import com.dorvatec.satkamatka.data.api.ResultDeclaration
import com.dorvatec.satkamatka.data.api.SocketService
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SocketService against a real Socket.IO (Engine.IO 4) server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class SocketServiceTest {
    @Test
    fun eventsInAndOutWhileConnected() = runBlocking {
        // Port 0 lets the OS pick a free port. The socket is closed at once so the server can bind
        // it.
        val port = ServerSocket(0).use { it.localPort }
        val received = LinkedBlockingQueue<String>()
        // Polling only: under load, netty-socketio at times leaves the client's websocket upgrade
        // unfinished, and the emits the client holds back until the upgrade are never sent.
        fun startServer() = SocketIOServer(Configuration().apply {
            hostname = "127.0.0.1"; this.port = port; setTransports(Transport.POLLING)
            // Lets the restarted server bind the same port right after the first one stops.
            socketConfig.isReuseAddress = true
        }).apply {
            // Records each of these three events in the queue, so the assertions can check their
            // order.
            listOf("authenticate", "join-game", "leave-game").forEach { name ->
                addEventListener(name, String::class.java) { _, data, _ -> received.add("$name $data") }
            }
            start()
        }
        var server = startServer()
        // Points the service at this server before it connects.
        System.setProperty("satkamatka.socket.url", "http://127.0.0.1:$port")
        val service = SocketService.getInstance()
        try {
            // A join made before connecting is not delivered: the first event the server sees is
            // authenticate, and the next is join-game g1.
            service.joinGameRoom("before-connect")
            service.connect("token-1")
            assertEquals("authenticate token-1", received.poll(10, SECONDS))
            // The status flow must reach CONNECTED within 10 seconds before the rooms are joined.
            withTimeout(10_000) { service.connectionStatus.first { it == ConnectionStatus.CONNECTED } }
            service.joinGameRoom("g1")
            service.leaveGameRoom("g1")
            assertEquals("join-game g1", received.poll(10, SECONDS))
            assertEquals("leave-game g1", received.poll(10, SECONDS))

            // Broadcasts to every connected client, which here is only the service.
            server.broadcastOperations.apply {
                sendEvent("balance-update", mapOf("balance" to 1250.5, "reason" to "Deposit"))
                sendEvent("game-update", mapOf("gameId" to "g1", "status" to "OPEN", "marketName" to "Kalyan"))
                sendEvent("result-declared", mapOf("gameId" to "g1", "marketName" to "Kalyan",
                    "winningNumbers" to mapOf("open_panna" to "123", "close_panna" to "456", "open_ank" to "6",
                        "close_ank" to "5", "jodi" to "65"), "totalWinnings" to 900.0, "autoDeclared" to true))
                sendEvent("bet-update", mapOf("betId" to "b1", "status" to "WON", "winningAmount" to 450.0))
                sendEvent("notification", mapOf("type" to "info", "message" to "Hello", "title" to "News"))
            }
            withTimeout(10_000) {
                // The flows hold null until an event arrives, so filterNotNull().first() waits for
                // the first real value.
                assertEquals(1250.5, service.balanceUpdate.filterNotNull().first(), 0.0)
                assertEquals(GameUpdate("g1", "OPEN", "Kalyan"), service.gameUpdate.filterNotNull().first())
                // The winningNumbers map is flattened into fields in this order: open panna, close
                // panna, open ank, close ank and jodi, then totalWinnings and autoDeclared.
                assertEquals(ResultDeclaration("g1", "Kalyan", "123", "456", "6", "5", "65", 900.0, true),
                    service.resultDeclaration.filterNotNull().first())
                assertEquals(BetUpdate("b1", "WON", 450.0), service.betUpdate.filterNotNull().first())
                // The channel's first three items come from balance-update, result-declared and
                // notification, in that order.
                assertEquals(listOf(NotificationEvent.BalanceUpdate(1250.5, "Deposit"),
                    NotificationEvent.ResultDeclared("Kalyan", "123", "456"),
                    NotificationEvent.General("News", "Hello", "info")),
                    List(3) { service.notificationChannel.receive() })
            }

            // The server goes away and comes back: the client reconnects and authenticates again.
            server.stop()
            server = startServer()
            // The client reconnects to the new server and authenticates again with the same token
            // within 20 seconds.
            assertEquals("authenticate token-1", received.poll(20, SECONDS))

            service.disconnect()
            // The status reads DISCONNECTED as soon as disconnect returns.
            assertEquals(ConnectionStatus.DISCONNECTED, service.connectionStatus.value)
            service.joinGameRoom("g2")
            service.leaveGameRoom("g2")
            // After disconnecting, joins and leaves no longer reach the server.
            assertNull(received.poll(1, SECONDS))
        } finally {
            // Runs even when an assert fails, so neither the singleton's connection nor the server
            // is left running for other tests.
            service.disconnect()
            server.stop()
            // The property is process-wide, so it is removed.
            System.clearProperty("satkamatka.socket.url")
        }
    }
}
