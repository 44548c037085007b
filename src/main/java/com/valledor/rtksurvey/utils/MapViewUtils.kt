/*
 * Converts pixel values into the units a map engine or a scaled layout expects. The four
 * convertPixelForMapEngine overloads read a flag from a settings ViewModel held by this object.
 * When the flag is set they divide pixels by display density to get dp; when it is clear they
 * return the pixels unchanged. The pxToRealDp pair ignores that flag and always divides by
 * density, then rescales the dp by the device's smallest width relative to a fixed base width.
 */
package com.valledor.rtksurvey.utils

import android.content.Context
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import kotlin.math.roundToInt

object MapViewUtils {
    /**
     * Divisor for smallestScreenWidthDp in the pxToRealDp methods. For example, a smallest width
     * of 375 dp gives a scaleFactor of 0.5.
     */
    private const val BASE_WIDTH = 750f // 基准宽度

    // 直接通过委托属性获取ViewModel实例
    private val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    fun convertPixelForMapEngineFloat(context: Context, px: Int): Float {
        val isOpenLayers = globalSettingsViewModel.isOpenLayersMapEngine
        // With the flag set and a density of 2.0, 30 px becomes 15.0f. With the flag clear, it
        // stays 30.0f.
        return if (isOpenLayers) px / context.resources.displayMetrics.density else px.toFloat()
    }

    fun convertPixelForMapEngineInt(context: Context, px: Int): Int {
        val isOpenLayers = globalSettingsViewModel.isOpenLayersMapEngine
        // roundToInt rounds halves upward. For example, 25 px at a density of 2.0 gives 12.5,
        // which becomes 13.
        return if (isOpenLayers) (px / context.resources.displayMetrics.density).roundToInt() else px
    }

    fun convertPixelForMapEngineFloat(context: Context, px: Float): Float {
        val isOpenLayers = globalSettingsViewModel.isOpenLayersMapEngine
        return if (isOpenLayers) px / context.resources.displayMetrics.density else px
    }

    fun convertPixelForMapEngineInt(context: Context, px: Float): Int {
        val isOpenLayers = globalSettingsViewModel.isOpenLayersMapEngine
        // The two branches round differently. The plain branch truncates with toInt, so 12.7f
        // gives 12, while the density branch rounds to the nearest integer.
        return if (isOpenLayers) (px / context.resources.displayMetrics.density).roundToInt() else px.toInt()
    }


    fun pxToRealDpFloat(context: Context, px: Float): Float {
        val smallestScreenWidth = context.resources.configuration.smallestScreenWidthDp
        val scaleFactor = smallestScreenWidth / BASE_WIDTH
        // With a density of 2.0 and a smallest width of 375 dp, scaleFactor is 0.5. 100 px then
        // becomes 50 dp, and dividing by 0.5 gives 100.
        return px / context.resources.displayMetrics.density / scaleFactor
    }

    fun pxToRealDpInt(context: Context, px: Float): Int {
        val smallestScreenWidth = context.resources.configuration.smallestScreenWidthDp
        val scaleFactor = smallestScreenWidth / BASE_WIDTH
        // Uses the same formula as pxToRealDpFloat, rounded to the nearest integer with halves
        // going up.
        return (px / context.resources.displayMetrics.density / scaleFactor).roundToInt()
    }
}
