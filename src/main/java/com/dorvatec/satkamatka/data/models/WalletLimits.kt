/*
 * Holds the top-up and withdrawal bounds, which Gson reads from snake_case JSON keys.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class WalletLimits(
    @SerializedName("min_topup") val minTopup: Double,
    @SerializedName("max_topup") val maxTopup: Double,
    @SerializedName("min_withdrawal") val minWithdrawal: Double,
    @SerializedName("max_withdrawal") val maxWithdrawal: Double
)
