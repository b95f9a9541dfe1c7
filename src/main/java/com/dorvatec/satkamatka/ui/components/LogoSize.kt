/*
 * Logo size steps, plus a holder for font size, padding, corner radius and image size.
 */
package com.dorvatec.satkamatka.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

enum class LogoSize { SMALL, MEDIUM, LARGE, XLARGE }

data class LogoDimensions(
    val fontSize: TextUnit,
    val padding: Dp,
    val cornerRadius: Dp,
    val imageSize: Dp
)
