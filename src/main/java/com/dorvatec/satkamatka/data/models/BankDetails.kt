package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

/**
 * BankDetails.kt
 * Model class for Bank Details
 */
data class BankDetails(
    @SerializedName("accountNumber")   val accountNumber: String,
    @SerializedName("ifscCode")        val ifscCode: String,
    @SerializedName("accountHolder")   val accountHolder: String
)
