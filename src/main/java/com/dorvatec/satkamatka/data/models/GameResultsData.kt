/*
 * Groups one market's results with a separately supplied result count.
 */
package com.dorvatec.satkamatka.data.models

data class GameResultsData(
    val marketId: String,
    val marketName: String,
    val results: List<GameResult>,
    val totalResults: Int
)
