package com.dorvatec.satkamatka.utils

import android.graphics.drawable.Drawable

/**
 * Data class to represent UPI app information
 */
data class UPIAppInfo(
    val bankName: String,
    val packageName: String,
    val appIcon: Drawable? = null
)
