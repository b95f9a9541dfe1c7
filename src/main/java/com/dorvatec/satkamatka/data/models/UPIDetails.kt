/*
 * Carries the UPI payment details that Gson parses, each key read under its property name.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class UPIDetails(
    val enabled: Boolean,
    @SerializedName("upiId") val upiId: String,
    @SerializedName("upiName") val upiName: String,
    @SerializedName("qrCodeUrl") val qrCodeUrl: String
)
