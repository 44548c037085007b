/*
 * Wraps Resources so that lookups through getDimension, getDimensionPixelOffset and
 * getDimensionPixelSize are multiplied by fontScaleFactor; other lookups are inherited unchanged.
 */
package com.valledor.common.uiwidgets

import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * 仅对 [getDimension]以及相关方法产生效果，这些方法都是通过 [Dimension]
 * 的方式来引用的资源，用于获取一些尺寸值。
 */
internal class ScaledResources(
    assets: AssetManager,
    displayMetrics: DisplayMetrics,
    configuration: Configuration,
    private val fontScaleFactor:Float
) : Resources(assets, displayMetrics, configuration) {

    override fun getDimension(id: Int): Float {
        return super.getDimension(id) * fontScaleFactor
    }

    override fun getDimensionPixelOffset(id: Int): Int {
        return (super.getDimensionPixelOffset(id) * fontScaleFactor).toInt()
    }

    override fun getDimensionPixelSize(id: Int): Int {
        // Scales after the base pixel rounding and then truncates: 15 px at factor 1.1 gives 16.5,
        // returned as 16.
        return (super.getDimensionPixelSize(id) * fontScaleFactor).toInt()
    }
}
