// Stand-in for NiftySlider's BaseEffect (io.github.litao0621:nifty-slider, not served): a hook into the slider's drawing.
package com.litao.slider.effect

import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import com.litao.slider.NiftySlider

abstract class BaseEffect {
    /**
     * Called before the indicator of step [index] (centred on [indicatorPoint]) is drawn on the
     * track [trackRect]; returning true leaves out the slider's own indicator.
     */
    open fun dispatchDrawIndicatorBefore(
        slider: NiftySlider, canvas: Canvas, trackRect: RectF, indicatorPoint: PointF, index: Int
    ): Boolean = false
}
