/*
 * Wraps results in a success flag; data and message default null.
 */
package com.dorvatec.satkamatka.data.models

data class GameResultsResponse(
    val success: Boolean,
    val data: GameResultsData? = null,
    val message: String? = null
)
