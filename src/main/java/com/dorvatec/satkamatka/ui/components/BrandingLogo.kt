/*
 * Draws the "Sara567" brand mark, either as text alone or as the logo drawable followed by the
 * text, optionally inside a rounded horizontal gradient from BrandPrimary to BrandSecondary. The
 * size argument selects one set of font size, padding, corner radius and image size, which the
 * layout below reads. The text colour depends on whether the gradient is drawn, so it stays
 * readable against whatever lies behind it.
 */
package com.dorvatec.satkamatka.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvatec.satkamatka.R
import com.dorvatec.satkamatka.ui.theme.BrandPrimary
import com.dorvatec.satkamatka.ui.theme.BrandSecondary

/**
 * Branding component for "Sara567"
 * Can be used with or without gradient/background
 */
@Composable
fun BrandingLogo(
    modifier: Modifier = Modifier,
    useGradient: Boolean = true,
    showImage: Boolean = true,
    size: LogoSize = LogoSize.MEDIUM
) {
    // Padding and corner radius grow by 4 dp per step (8, 12, 16, 20), the image by 8 dp (32 to
    // 56), and the font goes 18, 24, 28, 32 sp.
    val dimensions = when (size) {
        LogoSize.SMALL -> LogoDimensions(
            fontSize = 18.sp,
            padding = 8.dp,
            cornerRadius = 8.dp,
            imageSize = 32.dp
        )
        LogoSize.MEDIUM -> LogoDimensions(
            fontSize = 24.sp,
            padding = 12.dp,
            cornerRadius = 12.dp,
            imageSize = 40.dp
        )
        LogoSize.LARGE -> LogoDimensions(
            fontSize = 28.sp,
            padding = 16.dp,
            cornerRadius = 16.dp,
            imageSize = 48.dp
        )
        LogoSize.XLARGE -> LogoDimensions(
            fontSize = 32.sp,
            padding = 20.dp,
            cornerRadius = 20.dp,
            imageSize = 56.dp
        )
    }
    
    // Order matters here: the caller's modifier applies first, clip comes before background so the
    // gradient gets rounded corners, and padding comes last so it sits inside the gradient. For
    // MEDIUM that leaves 12 dp of gradient around the content.
    Box(
        modifier = modifier
            .then(
                if (useGradient) {
                    Modifier
                        .clip(RoundedCornerShape(dimensions.cornerRadius))
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(BrandPrimary, BrandSecondary)
                            )
                        )
                } else {
                    // An empty Modifier leaves the chain unchanged, so without the gradient only
                    // the padding is added.
                    Modifier
                }
            )
            .padding(dimensions.padding),
        contentAlignment = Alignment.Center
    ) {
        // Copying headlineLarge keeps the theme's other text settings and overrides only size and
        // weight.
        val textStyle = MaterialTheme.typography.headlineLarge.copy(
            fontSize = dimensions.fontSize,
            fontWeight = FontWeight.Bold
        )
        // Text over the gradient uses the theme's onPrimary colour; without a background the text
        // itself carries BrandPrimary.
        val textColor = if (useGradient) {
            MaterialTheme.colorScheme.onPrimary
        } else {
            BrandPrimary
        }
        
        if (showImage) {
            // The 12 dp gap between image and text stays the same for every size.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.logo_sara567),
                    contentDescription = "Sara567 Logo",
                    modifier = Modifier.size(dimensions.imageSize)
                )
                Text(
                    text = "Sara567",
                    color = textColor,
                    style = textStyle
                )
            }
        } else {
            // The text-only branch uses the same style and colour as the text beside the image.
            Text(
                text = "Sara567",
                color = textColor,
                style = textStyle
            )
        }
    }
}
