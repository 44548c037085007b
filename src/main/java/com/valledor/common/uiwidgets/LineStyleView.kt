/*
 * A single horizontal line View that draws in solid, dashed, dotted or dash-dot style, with an
 * optional filled arrow at its right end. Every public setter stores its value, refreshes the two
 * Paint objects through updatePaint and calls invalidate; onDraw then reads those paints and the
 * padding to place the line. Dash gap, dash length, dot radius and arrow size are filled in by
 * updateAutoCalculatedValues from lineWidth and lineStyle until a setter or an XML attribute sets
 * them, after which a per-field flag keeps them fixed.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.max
import kotlin.math.min

class LineStyleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 属性枚举
    enum class LineStyle {
        SOLID,          // 实线
        DASHED,         // 虚线
        DOTTED,         // 点线
        DASH_DOT        // 点划线
    }

    enum class LineCap {
        BUTT,           // 平头
        ROUND,          // 圆头
        SQUARE          // 方头
    }

    // 箭头属性
    private var _arrowSize: Float = 0f  // 存储箭头大小
    /**
     * Writing through this setter sets isArrowSizeManuallySet, so later lineWidth changes no
     * longer recompute the arrow size.
     */
    var arrowSize: Float
        get() = _arrowSize
        set(value) {
            _arrowSize = value
            isArrowSizeManuallySet = true
            invalidate()
        }

    private var isArrowSizeManuallySet: Boolean = false

    var showArrow: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    // 点划线属性
    private var _dashGap: Float = 0f    // 点之间的间距
    /**
     * Like the other three auto-calculated values, a value set here survives later changes to
     * lineWidth or lineStyle.
     */
    var dashGap: Float
        get() = _dashGap
        set(value) {
            _dashGap = value
            isDashGapManuallySet = true
            updatePaint()
            invalidate()
        }

    private var isDashGapManuallySet: Boolean = false

    private var _dashLength: Float = 0f // 点划线中线段的长度
    var dashLength: Float
        get() = _dashLength
        set(value) {
            _dashLength = value
            isDashLengthManuallySet = true
            updatePaint()
            invalidate()
        }

    private var isDashLengthManuallySet: Boolean = false

    private var _dotRadius: Float = 0f
    var dotRadius: Float
        get() = _dotRadius
        set(value) {
            _dotRadius = value
            isDotRadiusManuallySet = true
            updatePaint()
            invalidate()
        }

    private var isDotRadiusManuallySet: Boolean = false

    // 线条属性
    var lineColor: Int = Color.BLACK
        set(value) {
            field = value
            updatePaint()
            invalidate()
        }

    /**
     * The width is in pixels; the default converts 4dp, so it needs resources to be available when
     * the field is initialised.
     */
    var lineWidth: Float = dp2px(4f)
        set(value) {
            field = value
            // Recomputes the auto values first so that updatePaint builds the dash intervals from
            // sizes matching the new width.
            updateAutoCalculatedValues()
            updatePaint()
            invalidate()
        }

    var lineStyle: LineStyle = LineStyle.SOLID
        set(value) {
            field = value
            updateAutoCalculatedValues() // 样式改变时重新计算参数
            updatePaint()
            invalidate()
        }

    var lineAlpha: Float = 1.0f
        set(value) {
            // The value is clamped, so 1.5 becomes 1 and -0.2 becomes 0; updatePaint later maps it
            // to 0..255.
            field = value.coerceIn(0f, 1f)
            updatePaint()
            invalidate()
        }

    var lineCap: LineCap = LineCap.ROUND
        set(value) {
            field = value
            updatePaint()
            invalidate()
        }

    // 画笔
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 路径
    private val linePath = Path()
    private val arrowPath = Path()

    /**
     * Attributes are parsed before the auto calculation, so values from XML already carry their
     * manual flags and are not overwritten.
     */
    init {
        // 1. 首先从 XML 属性加载配置
        if (attrs != null) {
            parseAttributes(attrs)
        }

        // 2. 初始化默认值（如果未手动设置）
        updateAutoCalculatedValues()

        // 3. 设置画笔
        setupPaints()
        updatePaint()
    }

    /**
     * 设置线条样式
     */
    fun setLineStyle(
        style: LineStyle,
        color: Int = lineColor,
        width: Float = lineWidth,
        unit: UnitType = UnitType.PX
    ) {
        // lineWidth is assigned last; its setter recomputes the auto values, which then use the
        // new style.
        lineStyle = style
        lineColor = color

        // 如果使用DP单位，转换为像素
        lineWidth = when (unit) {
            UnitType.DP -> dp2px(width)
            UnitType.PX -> width
        }
    }

    /**
     * 单位类型
     */
    enum class UnitType {
        PX, DP
    }

    /**
     * dp 转 px
     */
    private fun dp2px(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    /**
     * 绘制箭头
     */
    private fun drawArrow(canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float) {
        // With arrowSize 20 the tip is at endX, the base is 12px to the left, and it spans 8px
        // above and below the line.
        val length = arrowSize * 0.6f
        val width = arrowSize * 0.4f

        arrowPath.reset()
        arrowPath.moveTo(endX, endY)
        arrowPath.lineTo(endX - length, endY - width)
        arrowPath.lineTo(endX - length, endY + width)
        arrowPath.close()

        canvas.drawPath(arrowPath, arrowPaint)
    }

    /**
     * 绘制点线
     */
    private fun drawDottedLine(canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float) {
        // Dots are laid out at a pitch of one diameter plus the gap. With radius 2, gap 6, startX
        // 0 and endX 100 the pitch is 10, count is 10, and 11 dots are drawn at 0, 10, ... 100.
        val dotDiameter = dotRadius * 2
        val spacing = dashGap + dotDiameter
        val count = ((endX - startX) / spacing).toInt()

        for (i in 0..count) {
            val dotX = startX + i * spacing
            // Keeps a dot from being centred beyond endX.
            if (dotX <= endX) {
                // The dots use the filled arrowPaint, so they are solid circles in the line colour
                // and alpha.
                canvas.drawCircle(dotX, startY, dotRadius, arrowPaint)
            }
        }
    }

    /**
     * 绘制线条
     */
    private fun drawLine(canvas: Canvas, startX: Float, startY: Float, endX: Float, endY: Float) {
        when (lineStyle) {
            LineStyle.DOTTED -> {
                drawDottedLine(canvas, startX, startY, endX, endY)
            }
            else -> {
                // The other styles take their dash pattern from the pathEffect that updatePaint
                // set on linePaint.
                linePath.reset()
                linePath.moveTo(startX, startY)
                linePath.lineTo(endX, endY)
                canvas.drawPath(linePath, linePaint)
            }
        }
    }

    /**
     * 解析属性
     */
    private fun parseAttributes(attrs: AttributeSet) {
        // Each value is assigned through its property setter, so the setter side effects,
        // including the manual flags, run during parsing.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineStyleView)
        try {
            lineColor = typedArray.getColor(
                R.styleable.LineStyleView_lineColor,
                lineColor
            )

            lineWidth = typedArray.getDimension(
                R.styleable.LineStyleView_lineWidth,
                lineWidth
            )

            // Enum integers are mapped by position; any value not listed falls back to SOLID.
            lineStyle = when (typedArray.getInt(R.styleable.LineStyleView_lineStyle, 0)) {
                1 -> LineStyle.DASHED
                2 -> LineStyle.DOTTED
                3 -> LineStyle.DASH_DOT
                else -> LineStyle.SOLID
            }

            // 加载点划线属性，但标记为手动设置
            if (typedArray.hasValue(R.styleable.LineStyleView_dashGap)) {
                dashGap = typedArray.getDimension(R.styleable.LineStyleView_dashGap, dashGap)
            }

            if (typedArray.hasValue(R.styleable.LineStyleView_dashLength)) {
                dashLength = typedArray.getDimension(R.styleable.LineStyleView_dashLength, dashLength)
            }

            // 加载Dot半径属性，但标记为手动设置
            if (typedArray.hasValue(R.styleable.LineStyleView_dotRadius)) {
                dotRadius = typedArray.getDimension(R.styleable.LineStyleView_dotRadius, dotRadius)
            }

            lineAlpha = typedArray.getFloat(
                R.styleable.LineStyleView_lineAlpha,
                lineAlpha
            )

            // The default of 1 selects ROUND, which matches the field's default.
            lineCap = when (typedArray.getInt(R.styleable.LineStyleView_lineCap, 1)) {
                0 -> LineCap.BUTT
                2 -> LineCap.SQUARE
                else -> LineCap.ROUND
            }

            showArrow = typedArray.getBoolean(
                R.styleable.LineStyleView_showArrow,
                false
            )

            // 加载箭头大小属性，但标记为手动设置
            if (typedArray.hasValue(R.styleable.LineStyleView_arrowSize)) {
                arrowSize = typedArray.getDimension(R.styleable.LineStyleView_arrowSize, arrowSize)
            }

        } finally {
            // Runs even if reading an attribute throws, so the TypedArray is always returned.
            typedArray.recycle()
        }
    }

    /**
     * 设置画笔
     */
    private fun setupPaints() {
        linePaint.apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
        }

        arrowPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    /**
     * 更新自动计算的属性值
     */
    private fun updateAutoCalculatedValues() {
        // 自动计算dashGap（如果未手动设置）
        if (!isDashGapManuallySet) {
            // The backing fields are written directly so the manual flags stay false.
            _dashGap = LineStyleUtils.calculateOptimalDashGap(lineWidth, lineStyle)
        }

        if (!isDashLengthManuallySet) {
            _dashLength = LineStyleUtils.calculateOptimalDashLength(lineWidth, lineStyle)
        }

        // 自动计算dotRadius（如果未手动设置）
        if (!isDotRadiusManuallySet) {
            _dotRadius = LineStyleUtils.calculateOptimalDotRadius(lineWidth)
        }

        // 自动计算arrowSize（如果未手动设置）
        if (!isArrowSizeManuallySet) {
            _arrowSize = LineStyleUtils.calculateOptimalArrowSize(lineWidth)
        }
    }

    /**
     * 更新画笔属性
     */
    private fun updatePaint() {
        linePaint.apply {
            // Color is set before alpha because setting the color also replaces the paint's alpha;
            // for example lineAlpha 0.5 then gives 127.
            color = lineColor
            strokeWidth = lineWidth
            alpha = (lineAlpha * 255).toInt()
            strokeCap = when (lineCap) {
                LineCap.BUTT -> Paint.Cap.BUTT
                LineCap.ROUND -> Paint.Cap.ROUND
                LineCap.SQUARE -> Paint.Cap.SQUARE
            }

            // 路径效果处理
            pathEffect = when (lineStyle) {
                LineStyle.SOLID -> null
                LineStyle.DASHED -> {
                    DashPathEffect(floatArrayOf(dashLength, dashGap), 0f)
                }
                LineStyle.DOTTED -> {
                    // 点线效果：以点直径作为线段长度
                    DashPathEffect(floatArrayOf(dotRadius * 2, dashGap), 0f)
                }
                LineStyle.DASH_DOT -> {
                    // The pattern is dash, gap, dot, gap; with dashLength 12, dashGap 4 and
                    // dotRadius 2 that is 12 on, 4 off, 4 on, 4 off.
                    DashPathEffect(floatArrayOf(dashLength, dashGap, dotRadius * 2, dashGap), 0f)
                }
            }
        }

        arrowPaint.apply {
            color = lineColor
            alpha = (lineAlpha * 255).toInt()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The line runs between the left and right padding at the vertical centre; top and bottom
        // padding are not used.
        val startX = paddingLeft.toFloat()
        val endX = width - paddingRight.toFloat()
        val centerY = height / 2f

        // 计算实际结束位置（考虑箭头）
        val actualEndX = if (showArrow) endX - arrowSize * 0.6f else endX

        // 绘制线条
        drawLine(canvas, startX, centerY, actualEndX, centerY)

        // 绘制箭头
        if (showArrow) {
            drawArrow(canvas, actualEndX, centerY, endX, centerY)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The default height is lineWidth plus 20, and at least 40px; for example, a 30px line
        // gives 50 and a 12px line gives 40.
        val defaultHeight = max(lineWidth.toInt() + 20, 40)
        val defaultWidth = 200

        var width = defaultWidth
        var height = defaultHeight

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        width = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            // Under AT_MOST the 200px default is used unless the parent allows less; with
            // UNSPECIFIED the default is used.
            MeasureSpec.AT_MOST -> min(width, widthSize)
            else -> width
        }

        height = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> min(height, heightSize)
            else -> height
        }

        setMeasuredDimension(width, height)
    }

    /**
     * 设置点划线参数
     */
    fun setDashStyle(dashLength: Float, dashGap: Float, unit: UnitType = UnitType.PX) {
        // 根据单位类型转换
        this.dashLength = when (unit) {
            UnitType.DP -> dp2px(dashLength)
            UnitType.PX -> dashLength
        }

        this.dashGap = when (unit) {
            UnitType.DP -> dp2px(dashGap)
            UnitType.PX -> dashGap
        }

        // 如果当前不是虚线、点线、点划线，自动切换为虚线
        if (lineStyle == LineStyle.SOLID) {
            lineStyle = LineStyle.DASHED
        }
    }
}
