/*
 * Holds one placed bet; unlike Transaction, its id comes from the plain JSON key "id".
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class UserBet(
    val id: String,
    @SerializedName("betType") val betType: String,
    val amount: Double,
    val status: String,
    @SerializedName("placedAt") val placedAt: String
)
