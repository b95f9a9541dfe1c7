/*
 * Names the kinds of haptic feedback: three click strengths and three outcome signals.
 */
package com.dorvatec.satkamatka.utils

/**
 * Haptic feedback types
 */
enum class HapticType {
    LIGHT_CLICK,
    MEDIUM_CLICK,
    HEAVY_CLICK,
    SUCCESS,
    ERROR,
    WARNING
}
