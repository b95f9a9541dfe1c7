package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

// Response for winning history API
data class WinningHistoryResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: WinningHistoryData? = null,
    @SerializedName("message") val message: String? = null
)
