/*
 * Brand and WhatsApp colours shared by the UI as top-level Compose Color constants.
 */
package com.dorvatec.satkamatka.ui.theme

import androidx.compose.ui.graphics.Color

val BrandPrimary = Color(0xFF1E3A8A)
val BrandSecondary = Color(0xFFDC2626)
val WhatsAppGreen = Color(0xFF25D366)
