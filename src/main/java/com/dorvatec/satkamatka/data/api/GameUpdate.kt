/*
 * Immutable value pairing a game id with its status and market name.
 */
package com.dorvatec.satkamatka.data.api

data class GameUpdate(
    val gameId: String,
    val status: String,
    val marketName: String
)
