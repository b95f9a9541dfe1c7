package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

// Data class for WhatsApp support
data class WhatsAppSupportResponse(
    @SerializedName("whatsapp_number") val whatsapp_number: String,
    @SerializedName("whatsapp_enabled") val whatsapp_enabled: Boolean
)
