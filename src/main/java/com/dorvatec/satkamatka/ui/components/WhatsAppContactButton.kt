/*
 * Draws a rounded, tappable button that opens a WhatsApp chat with a given phone number through a
 * wa.me web link, with an optional prefilled message. The click handler is built once per set of
 * inputs and passed to the Box's clickable modifier. One check, enabled and a non-blank number,
 * decides both whether the button reacts and whether it is drawn green or gray. If the launch with
 * the message fails, the handler falls back to a link without it, and any further failure is
 * swallowed inside the handler.
 */
package com.dorvatec.satkamatka.ui.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvatec.satkamatka.R
import com.dorvatec.satkamatka.ui.theme.WhatsAppGreen

/**
 * phoneNumber has no default, so every caller must supply it; compact shrinks the padding, the
 * icon size and the font size together.
 */
@Composable
fun WhatsAppContactButton(
    modifier: Modifier = Modifier,
    phoneNumber: String,
    message: String = "Hello! I need help with Sara567 app.",
    text: String = "Contact Admin",
    showIcon: Boolean = true,
    compact: Boolean = false,
    enabled: Boolean = true
) {
    val context = LocalContext.current
    // A blank or whitespace-only number disables the button just as enabled = false does, e.g.
    // phoneNumber = "  " gives canOpen false.
    val canOpen = enabled && phoneNumber.isNotBlank()
    // The keys list every value the lambda reads, so a new number, message or context rebuilds it;
    // without them a recomposition would keep the lambda built from the first values.
    val handleClick = remember(enabled, phoneNumber, message, context) {
        {
            // Repeats the canOpen condition because the lambda reads its own captured values
            // rather than canOpen.
            if (enabled && phoneNumber.isNotBlank()) {
                try {
                    // Strip the plus sign from the phone number
                    val cleanPhone = phoneNumber.replace("+", "")
                    // Uri.encode percent-escapes spaces and reserved characters, e.g. "Hi there?"
                    // becomes Hi%20there%3F, so the whole message stays one query value.
                    val encodedMessage = Uri.encode(message)
                    val whatsappUrl = "https://wa.me/$cleanPhone?text=$encodedMessage"
                    
                    // Try to open the chat with the prefilled message
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(whatsappUrl)
                    }
                    // startActivity throws ActivityNotFoundException when no app handles the view
                    // intent, which sends control to the fallback below.
                    context.startActivity(intent)
                } catch (e: Exception) {
                    // If that fails, open the chat without a message
                    try {
                        val cleanPhone = phoneNumber.replace("+", "")
                        val whatsappAppUrl = "https://wa.me/$cleanPhone"
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(whatsappAppUrl)
                        }
                        context.startActivity(intent)
                    } catch (e2: Exception) {
                        // Retry the same chat link once more
                        val cleanPhone = phoneNumber.replace("+", "")
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse("https://wa.me/$cleanPhone")
                        }
                        try {
                            context.startActivity(intent)
                        } catch (e3: Exception) {
                            // No app opens web links: the tap does nothing rather than crash the app.
                        }
                    }
                }
            }
        }
    }

    // The clickable modifier is switched off by the same flag that picks the gray color, so a gray
    // button ignores taps.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (canOpen) WhatsAppGreen else Color.Gray)
            .clickable(enabled = canOpen, onClick = handleClick)
            .padding(
                horizontal = if (compact) 16.dp else 20.dp,
                vertical = if (compact) 12.dp else 16.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // When showIcon is false the icon is left out entirely and the Text is the Row's only
            // child.
            if (showIcon) {
                Icon(
                    painter = painterResource(id = R.drawable.whatsapp),
                    contentDescription = "WhatsApp Icon",
                    modifier = Modifier.size(if (compact) 20.dp else 24.dp),
                    tint = Color.White
                )
            }

            Text(
                text = text,
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontSize = if (compact) 14.sp else 16.sp
                )
            )
        }
    }
}
