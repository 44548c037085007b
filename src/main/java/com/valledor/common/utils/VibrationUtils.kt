/*
 * Plays one-shot or waveform vibrations through the system vibrator, and can cancel them. Access
 * goes through a single, lazily created instance built on the application context.
 */
package com.valledor.common.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.annotation.RequiresPermission

class VibrationUtils(context: Context) {

    private val vibrator: Vibrator =
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    companion object {
        @Volatile
        private var INSTANCE: VibrationUtils? = null

        fun getInstance(context: Context): VibrationUtils {
            // This uses double-checked locking. Callers take the lock only while INSTANCE is still
            // null, and the second check inside the lock makes concurrent first callers share one
            // instance.
            return INSTANCE ?: synchronized(this) {
                // The application context is stored so the singleton holds no reference to a
                // shorter-lived context that was passed in.
                INSTANCE ?: VibrationUtils(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.VIBRATE)
    fun vibrate(duration: Long = 50) {
        val effect = VibrationEffect.createOneShot(
            duration,
            VibrationEffect.DEFAULT_AMPLITUDE
        )
        vibrator.vibrate(effect)
    }

    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.VIBRATE)
    fun vibratePattern(pattern: LongArray, repeat: Int = -1) {
        // A repeat of -1 plays the pattern once. Any other value is the index in the pattern where
        // looping restarts, and the loop runs until cancel is called.
        val effect = VibrationEffect.createWaveform(pattern, repeat)
        vibrator.vibrate(effect)
    }

    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.VIBRATE)
    fun cancel() {
        vibrator.cancel()
    }
}
