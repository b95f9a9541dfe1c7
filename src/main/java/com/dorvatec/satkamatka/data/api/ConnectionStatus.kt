/*
 * Four connection states, so a when over them must cover each one.
 */
package com.dorvatec.satkamatka.data.api

enum class ConnectionStatus {
    CONNECTED,
    DISCONNECTED,
    CONNECTING,
    ERROR
}
