/*
 * Wraps payout rates as a map with integer values, read from the JSON key payout_rates.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class PayoutRatesResponse(
    @SerializedName("payout_rates")
    val payoutRates: Map<String, Int>
)
