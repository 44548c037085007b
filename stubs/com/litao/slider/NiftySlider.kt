// Stand-in for NiftySlider (io.github.litao0621:nifty-slider, not served): a horizontal slider View with steps, a thumb and a drawing hook.
package com.litao.slider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.litao.slider.effect.BaseEffect
import kotlin.math.roundToInt

/**
 * Reads `valueFrom`, `valueTo`, `stepSize` and `value` from its layout attributes (by name, in any
 * namespace); defaults 0, 1, 0 (no steps) and valueFrom.
 */
class NiftySlider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun interface OnIntValueChangeListener {
        /** [value] is the slider value, reported when it reaches another whole number. */
        fun onValueChange(slider: NiftySlider, value: Float, fromUser: Boolean)
    }

    var valueFrom = 0f
    var valueTo = 1f
    var stepSize = 0f

    private var current = 0f

    var value: Float
        get() = current
        set(v) = setValueInternal(v, false)

    var effect: BaseEffect? = null
        set(v) {
            field = v
            invalidate()
        }

    val isRtl: Boolean get() = layoutDirection == LAYOUT_DIRECTION_RTL

    private val intListeners = mutableListOf<OnIntValueChangeListener>()
    private var lastIntValue: Int? = null

    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val trackHeight = 4 * density
    private val indicatorRadius = 3 * density
    private val activeColor: Int
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackRect = RectF()
    private val point = PointF()

    init {
        if (attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                when (attrs.getAttributeName(i)) {
                    "valueFrom" -> valueFrom = attrs.getAttributeFloatValue(i, valueFrom)
                    "valueTo" -> valueTo = attrs.getAttributeFloatValue(i, valueTo)
                    "stepSize" -> stepSize = attrs.getAttributeFloatValue(i, stepSize)
                }
            }
            var initial = valueFrom
            for (i in 0 until attrs.attributeCount) {
                if (attrs.getAttributeName(i) == "value") initial = attrs.getAttributeFloatValue(i, initial)
            }
            value = initial
        } else {
            value = valueFrom
        }
        val tv = TypedValue()
        activeColor = if (context.theme.resolveAttribute(android.R.attr.colorAccent, tv, true) && tv.type >= TypedValue.TYPE_FIRST_COLOR_INT) tv.data else Color.DKGRAY
        isClickable = true
    }

    fun addOnIntValueChangeListener(listener: OnIntValueChangeListener) {
        intListeners.add(listener)
    }

    private fun setValueInternal(v: Float, fromUser: Boolean) {
        val snapped = snap(v)
        if (snapped == current && lastIntValue != null) return
        current = snapped
        invalidate()
        val whole = snapped.roundToInt()
        if (whole.toFloat() == snapped && whole != lastIntValue) {
            lastIntValue = whole
            intListeners.toList().forEach { it.onValueChange(this, snapped, fromUser) }
        } else if (lastIntValue == null) {
            lastIntValue = whole
        }
    }

    private fun snap(v: Float): Float {
        val lo = minOf(valueFrom, valueTo)
        val hi = maxOf(valueFrom, valueTo)
        var x = v.coerceIn(lo, hi)
        if (stepSize > 0f) x = valueFrom + ((x - valueFrom) / stepSize).roundToInt() * stepSize
        return x.coerceIn(lo, hi)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wanted = (paddingTop + paddingBottom + 2 * thumbRadius + 24 * density).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    private fun fraction(v: Float): Float {
        val span = valueTo - valueFrom
        val f = if (span == 0f) 0f else (v - valueFrom) / span
        return if (isRtl) 1f - f else f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = paddingTop + thumbRadius
        trackRect.set(paddingLeft + thumbRadius, cy - trackHeight / 2, width - paddingRight - thumbRadius, cy + trackHeight / 2)
        trackPaint.color = Color.LTGRAY
        canvas.drawRoundRect(trackRect, trackHeight / 2, trackHeight / 2, trackPaint)
        val thumbX = trackRect.left + fraction(current) * trackRect.width()
        trackPaint.color = activeColor
        val activeLeft = if (isRtl) thumbX else trackRect.left
        val activeRight = if (isRtl) trackRect.right else thumbX
        canvas.drawRoundRect(RectF(activeLeft, trackRect.top, activeRight, trackRect.bottom), trackHeight / 2, trackHeight / 2, trackPaint)
        if (stepSize > 0f) {
            val steps = ((valueTo - valueFrom) / stepSize).roundToInt()
            if (steps in 1..1000) {
                for (i in 0..steps) {
                    val stepValue = valueFrom + i * stepSize
                    point.set(trackRect.left + fraction(stepValue) * trackRect.width(), cy)
                    if (effect?.dispatchDrawIndicatorBefore(this, canvas, trackRect, point, i) == true) continue
                    trackPaint.color = Color.GRAY
                    canvas.drawCircle(point.x, point.y, indicatorRadius, trackPaint)
                }
            }
        }
        trackPaint.color = activeColor
        canvas.drawCircle(thumbX, cy, thumbRadius, trackPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || trackRect.width() <= 0f) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
                var f = ((event.x - trackRect.left) / trackRect.width()).coerceIn(0f, 1f)
                if (isRtl) f = 1f - f
                setValueInternal(valueFrom + f * (valueTo - valueFrom), true)
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()
}
