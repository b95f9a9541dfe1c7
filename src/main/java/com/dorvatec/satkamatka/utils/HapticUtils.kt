/*
 * Gives a short haptic pulse for a HapticType by vibrating the device and, when a View is passed,
 * also firing that view's built-in haptic feedback. performHapticFeedback picks a vibrator path by
 * SDK level (API 29 and up, or below) and then, as a separate step, runs the view feedback, so one
 * call can produce two effects. Both vibrator paths use the same duration for each type.
 * isHapticSupported finds the vibrator the same way as the modern path and only reports
 * hasVibrator.
 */
package com.dorvatec.satkamatka.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.HapticFeedbackConstants
import android.view.View

object HapticUtils {
    
    /**
     * Perform haptic feedback with different types based on action
     */
    fun performHapticFeedback(
        context: Context,
        view: View? = null,
        type: HapticType = HapticType.LIGHT_CLICK
    ) {
        // Every exception from the service lookup, the cast or the vibrate call is caught here and
        // only printed, so callers never see a failure. If the vibrator step throws, the view
        // feedback below is skipped as well.
        try {
            // Use Android 10+ VibrationEffect API
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                performModernHaptic(context, type)
            } else {
                // Fallback for older devices
                performLegacyHaptic(context, type)
            }
            
            // Also perform view-based haptic feedback if view is provided
            view?.let {
                // This runs in addition to the vibrator pulse, not instead of it.
                performViewHaptic(it, type)
            }
            
        } catch (e: Exception) {
            println("Haptic feedback failed: ${e.message}")
        }
    }
    
    /**
     * Modern haptic feedback using VibrationEffect API (Android 10+)
     */
    private fun performModernHaptic(context: Context, hapticType: HapticType) {
        // On API 31 and up the vibrator comes from VibratorManager's default vibrator. On 29–30
        // the deprecated VIBRATOR_SERVICE is used. A failed cast throws, and the caller's catch
        // handles it.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        
        // Devices without a vibrator get no effect and no error.
        if (vibrator.hasVibrator()) {
            // Every type uses the default amplitude, so only the length in milliseconds differs:
            // 10, 20 and 30 for the clicks, 50 for success, 75 for warning and 100 for error. For
            // example, ERROR gives a single 100 ms pulse.
            val effect = when (hapticType) {
                HapticType.LIGHT_CLICK -> {
                    // Light tap feedback
                    VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE)
                }
                HapticType.MEDIUM_CLICK -> {
                    // Medium feedback
                    VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE)
                }
                HapticType.HEAVY_CLICK -> {
                    // Heavy feedback
                    VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE)
                }
                HapticType.SUCCESS -> {
                    // Success feedback
                    VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE)
                }
                HapticType.ERROR -> {
                    // Error feedback
                    VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE)
                }
                HapticType.WARNING -> {
                    // Warning feedback
                    VibrationEffect.createOneShot(75, VibrationEffect.DEFAULT_AMPLITUDE)
                }
            }
            
            vibrator.vibrate(effect)
        }
    }
    
    /**
     * Legacy haptic feedback for older Android versions
     */
    private fun performLegacyHaptic(context: Context, hapticType: HapticType) {
        @Suppress("DEPRECATION")
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        
        if (vibrator.hasVibrator()) {
            // This is the same millisecond table as the modern path, so a changed duration must be
            // changed in both places to keep feedback the same across SDK levels.
            val duration = when (hapticType) {
                HapticType.LIGHT_CLICK -> 10L
                HapticType.MEDIUM_CLICK -> 20L
                HapticType.HEAVY_CLICK -> 30L
                HapticType.SUCCESS -> 50L
                HapticType.ERROR -> 100L
                HapticType.WARNING -> 75L
            }
            
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }
    
    /**
     * View-based haptic feedback
     */
    private fun performViewHaptic(view: View, hapticType: HapticType) {
        // Each type maps to one platform feedback constant, which the system plays in its own way
        // rather than with the durations above.
        val hapticFeedback = when (hapticType) {
            HapticType.LIGHT_CLICK -> HapticFeedbackConstants.VIRTUAL_KEY
            HapticType.MEDIUM_CLICK -> HapticFeedbackConstants.KEYBOARD_TAP
            HapticType.HEAVY_CLICK -> HapticFeedbackConstants.LONG_PRESS
            HapticType.SUCCESS -> HapticFeedbackConstants.CLOCK_TICK
            HapticType.ERROR -> HapticFeedbackConstants.REJECT
            HapticType.WARNING -> HapticFeedbackConstants.TEXT_HANDLE_MOVE
        }
        
        // The Boolean result, which says whether feedback was performed, is ignored.
        view.performHapticFeedback(hapticFeedback)
    }
    
    /**
     * Check if haptic feedback is available on the device
     */
    fun isHapticSupported(context: Context): Boolean {
        // Any exception during lookup or the check yields false instead of propagating.
        return try {
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            vibrator.hasVibrator()
        } catch (e: Exception) {
            false
        }
    }
}
