package com.valledor.common.uiwidgets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import com.litao.slider.NiftySlider
import com.litao.slider.effect.BaseEffect
import com.litao.slider.model.IndicatorText

/**
 * Draws a text label below each slider indicator, picking the entry whose position in
 * textDrawArray matches the indicator index.
 */
class FontSizeSliderEffect(
    private val slider: NiftySlider, //indicator的高度
    private var indicatorHeight: Float, //绘制文字与indicator的间距
    private var drawSpace: Float
) : BaseEffect() {

    private var drawPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    var textDrawArray: MutableList<IndicatorText> = mutableListOf()

    // True when the slider was already attached in RTL; indices are then mirrored when drawing.
    private var mirrorIndex = false

    init {
        // In RTL layout label order follows the mirrored indicators: the list is reversed once on
        // attach, or indices are mirrored when drawing if already attached;
        // isRtl is read only once the slider is attached.
        if (slider.isAttachedToWindow) {
            mirrorIndex = slider.isRtl
        } else {
            slider.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removing itself first makes the reversal run a single time, so a later
                    // re-attach does not flip the order back.
                    slider.removeOnAttachStateChangeListener(this)
                    if (slider.isRtl) textDrawArray.reverse()
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }
    }

    override fun dispatchDrawIndicatorBefore(
        slider: NiftySlider, canvas: Canvas, trackRect: RectF, indicatorPoint: PointF,
        index: Int
    ): Boolean {
        drawText(index, canvas, indicatorPoint)
        return false
    }


    private fun drawText(index: Int, canvas: Canvas, centrePoint: PointF) {
        // An index with no entry draws nothing.
        textDrawArray.getOrNull(if (mirrorIndex) textDrawArray.size - 1 - index else index)?.let { indicatorText ->
            val text = indicatorText.text
            val fontColor = indicatorText.fontColor
            val fontSize = indicatorText.fontSize
            drawPaint.apply {
                color = fontColor
                textSize = fontSize
                textAlign = Paint.Align.CENTER
            }
            val fontMetrics = drawPaint.fontMetrics
            // The baseline is half the indicator height below its centre, plus descent and
            // drawSpace; e.g. y 100, height 20, descent 5, space 4 gives 119.
            val baseY = centrePoint.y + indicatorHeight / 2 + fontMetrics.descent + drawSpace
            canvas.drawText(text, centrePoint.x, baseY, drawPaint)
        }
    }

}
