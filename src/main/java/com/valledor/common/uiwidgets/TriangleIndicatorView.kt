/*
 * Draws a single isosceles triangle whose size tracks a signed value: positive values grow a
 * triangle above a central gap, negative values grow one below it, and zero shows nothing. Both
 * paths are rebuilt by updateTrianglePaths from the view's current size, the gap, and the value
 * clamped to numericalRange. onSizeChanged derives the maximum height and base width first. Each
 * setter stores its field, then rebuilds or redraws.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.min

class TriangleIndicatorView : View {

    private val upTrianglePath = Path()
    private val downTrianglePath = Path()
    private val trianglePaint = Paint(Paint.ANTI_ALIAS_FLAG) // 三角形画笔
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG) // 数值文本画笔

    private var upTriangleColor = Color.parseColor("#E6E6E6")
    private var downTriangleColor = Color.parseColor("#E60012")
    private var textColor = Color.parseColor("#333333")

    private var numericalRange = 100f

    private var showText = true

    private var value = 0f

    private var middlePadding = 0f

    private var triangleWidth = 0f // 三角形大小

    private var triangleMaxHeight = 0f // 三角形最大高度

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Default gap of 140dp, converted to pixels; it separates the tips of the up and down
        // triangles.
        middlePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140f, context.resources.displayMetrics)
        trianglePaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = textColor
        if (attrs != null) {
            // Attributes are read by styleable index, and the array must be recycled after
            // reading.
            val array = context.obtainStyledAttributes(attrs, R.styleable.TriangleIndicatorView)
            upTriangleColor = array.getColor(3, upTriangleColor)
            downTriangleColor = array.getColor(0, downTriangleColor)
            numericalRange = array.getFloat(2, numericalRange)
            array.recycle()
        }
    }

    /**
     * Uses the current width and height, so paths built before the first layout collapse toward
     * the origin; onSizeChanged rebuilds them once the size is known.
     */
    private fun updateTrianglePaths() {
        val centerX = width / 2f
        val centerY = height / 2f
        // The tip of each triangle sits on one edge of the central gap, and its base extends away
        // from the centre.
        val upStartY = centerY - middlePadding / 2f
        val downStartY = centerY + middlePadding / 2f
        upTrianglePath.reset()
        downTrianglePath.reset()
        when {
            value > 0 -> {
                // 绘制向上的等腰三角形
                upTrianglePath.moveTo(centerX, upStartY)
                // Height is triangleMaxHeight times value/numericalRange, capped at full height:
                // with max height 170 and range 100, value 50 lifts the base 85px and value 300
                // lifts it 170px.
                upTrianglePath.lineTo(centerX - triangleWidth / 2f, upStartY - triangleMaxHeight * min(value, numericalRange) / numericalRange)
                upTrianglePath.lineTo(centerX + triangleWidth / 2f, upStartY - triangleMaxHeight * min(value, numericalRange) / numericalRange)
                upTrianglePath.close()
            }
            value < 0 -> {
                // 绘制向下的等腰三角形
                downTrianglePath.moveTo(centerX, downStartY)
                // Mirrors the positive case using -value, so the base extends downward by the same
                // clamped ratio.
                downTrianglePath.lineTo(centerX - triangleWidth / 2f, downStartY + triangleMaxHeight * min(-value, numericalRange) / numericalRange)
                downTrianglePath.lineTo(centerX + triangleWidth / 2f, downStartY + triangleMaxHeight * min(-value, numericalRange) / numericalRange)
                downTrianglePath.close()
            }
            else -> {
                // value为0，不绘制三角形
            }
        }
    }

    // 视图onDraw方法
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制三角形
        trianglePaint.color = if (value >= 0) upTriangleColor else downTriangleColor
        // At zero the up path has just been reset and is empty, so nothing visible is drawn.
        canvas.drawPath(if (value >= 0) upTrianglePath else downTrianglePath, trianglePaint)

    }

    /**
     * Example: h=600, gap 200, text size 40 with showText gives (600-200-60)/2 = 170 max height,
     * and base width is min(w, 170).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 重置三角形尺寸
        triangleMaxHeight = (h - middlePadding - if (showText) textPaint.textSize * 1.5f else 0f) / 2
        triangleWidth = min(w.toFloat(), triangleMaxHeight)
        // 更新三角形路径
        updateTrianglePaths()
    }

    fun setColors(upColor: Int, downColor: Int) {
        upTriangleColor = upColor
        downTriangleColor = downColor
        invalidate()
    }

    fun setMiddlePadding(padding: Float) {
        middlePadding = padding
        // Re-runs the size logic with the current dimensions so the triangle height and paths
        // account for the new gap.
        onSizeChanged(width, height, width, height)
        invalidate()
        requestLayout()
    }

    fun setNumericalRange(numericalRange: Float) {
        this.numericalRange = numericalRange
        updateTrianglePaths()
        invalidate()
    }

    fun setValue(newValue: Float) {
        value = newValue
        updateTrianglePaths()
        invalidate()
    }

}
