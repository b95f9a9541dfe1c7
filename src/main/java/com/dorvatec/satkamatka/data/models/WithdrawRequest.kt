/*
 * Gson-serialized withdrawal request body: amount, payment method and a loosely typed map of
 * method-specific details.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class WithdrawRequest(
    val amount: Double,
    @SerializedName("paymentMethod")
    val paymentMethod: String,
    @SerializedName("paymentDetails")
    val paymentDetails: Map<String, Any>
)
