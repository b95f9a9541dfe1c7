/*
 * Holds the current page, page count and total wins that come with winning history.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class WinningPagination(
    @SerializedName("currentPage") val currentPage: Int,
    @SerializedName("totalPages") val totalPages: Int,
    @SerializedName("totalWins") val totalWins: Int
)
