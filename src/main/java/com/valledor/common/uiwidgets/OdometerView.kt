/*
 * Draws a circular gauge: a background image scaled into a square around the view centre, a
 * formatted value with its unit near the bottom edge, and a triangular pointer with a hub circle
 * rotated about a pivot. Values are clamped to [minValue, maxValue] and mapped linearly onto the
 * arc that runs clockwise from minValueAngle to maxValueAngle. Setters either move the pointer at
 * once or start a ValueAnimator that writes currentPointerAngle on each frame and invalidates.
 * pointerAngle holds the target while currentPointerAngle is what onDraw actually uses. The
 * background bitmap only exists after onSizeChanged has computed the radius, and paints are filled
 * in once in init and refreshed by the style setters.
 */
package com.valledor.common.uiwidgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.DrawableRes
import com.valledor.common.utils.BitmapUtils
import androidx.core.content.ContextCompat
import java.text.DecimalFormat
import kotlin.math.min

class OdometerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Bitmaps for odometer
    private var odometerBackgroundBitmap: Bitmap? = null
    private var odometerBackgroundDrawable: Drawable? = null

    // Value-angle mapping properties
    private var minValue: Float = 0F // Minimum value
    private var maxValue: Float = 220F // Maximum value
    private var currentValue: Float = 0F // Current displayed value
    /**
     * Angles are degrees measured clockwise from straight up, because drawPointer draws the
     * pointer pointing toward negative y and Canvas.rotate turns positive angles clockwise.
     */
    private var minValueAngle: Float = 228.5F // Angle for minimum value
    private var maxValueAngle: Float = 131.5F // Angle for maximum value

    // Pointer properties
    private var pointerAngle: Float = 0F // Target pointer angle
    /**
     * Animations can leave this outside [0, 360), for example at 370 after turning from 350 to 10;
     * rotation handles that the same as 10.
     */
    private var currentPointerAngle: Float = 0F // Current pointer angle (for animation)
    private var pointerCenterRadius: Float = 0F // Radius of pointer center circle
    private var pointerLength: Float = 0F // Total length of pointer
    private var pointerWidth: Float = 0F // Width of pointer at base
    private var pointerColor: Int = Color.RED // Color of pointer
    private var pointerStrokeColor: Int = Color.WHITE // Color of pointer stroke
    private var pointerStrokeWidth: Float = 0F // Width of pointer stroke
    private var enablePointerStroke: Boolean = false // Whether to draw stroke
    /**
     * A positive offset moves the pivot up from centerY, since drawPointer subtracts it.
     */
    private var pointerCenterOffsetY: Float = 0F // Offset of pointer center from odometer center
    private var pointerAnimationDuration: Long = 300 // Animation duration in ms
    private var pointerAnimator: ValueAnimator? = null // Animator for smooth transitions

    // Text properties
    private var valueTextSize: Float = 0F // Size of value text
    private var unitTextSize: Float = 0F // Size of unit text
    private var valueTextColor: Int = Color.WHITE // Color of value text
    private var unitTextColor: Int = Color.WHITE // Color of unit text
    private var valueTextMarginBottom: Float = 0F // Margin from bottom for value text
    private var unitTextMarginBottom: Float = 0F // Margin from bottom for unit text
    private var unit: String = "km/h" // Unit text

    // Odometer properties
    private var odometerRadius: Float = 0F // Radius of odometer
    private var centerX: Float = 0F // X coordinate of center
    private var centerY: Float = 0F // Y coordinate of center

    // Paint objects for drawing
    private val textPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
        }

    private val unitPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT
        }

    private val pointerPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }

    private val pointerStrokePaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }

    // Value formatting
    private val valueFormatter = DecimalFormat("0.00")

    // Initialize attributes and paints
    init {
        // This init block comes after the paint and formatter properties, so those objects already
        // exist when setupPaints runs; initAttributes must run first because setupPaints copies
        // the sizes and colours it reads.
        initAttributes(attrs)
        setupPaints()
    }

    // Setup paint objects with current properties
    private fun setupPaints() {
        // Only the size and colour change here; alignment and typeface stay as set when the paint
        // was built.
        with(textPaint) {
            textSize = valueTextSize
            color = valueTextColor
        }

        with(unitPaint) {
            textSize = unitTextSize
            color = unitTextColor
        }

        pointerPaint.color = pointerColor
        // The stroke paint gets its width here, and drawPointer uses it only when the stroke is
        // enabled and the width is above zero.
        pointerStrokePaint.apply {
            color = pointerStrokeColor
            strokeWidth = pointerStrokeWidth
        }
    }

    // Initialize attributes from XML
    private fun initAttributes(attrs: AttributeSet?) {
        // The dp and sp defaults are converted with the current display metrics, so at density 2
        // the 270dp pointer length becomes 540px.
        val defaultTextSize = spToPx(60F)
        val defaultUnitTextSize = spToPx(26F)
        val defaultValueTextMarginBottom = dpToPx(20F)
        val defaultUnitTextMarginBottom = dpToPx(50F)
        val defaultPointerCenterRadius = dpToPx(30F)
        val defaultPointerLength = dpToPx(270F)
        val defaultPointerWidth = dpToPx(25F)
        val defaultPointerStrokeWidth = dpToPx(0F)
        val defaultPointerCenterOffsetY = dpToPx(0F)

        // Without XML attributes only the sizes are set here; value range, angles, colours and
        // unit keep their field initialisers.
        if (attrs != null) {
            // The numeric indices below must match the order of R.styleable.OdometerView.
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.OdometerView)

            try {
                // Odometer background
                typedArray.getResourceId(0, 0)
                    .takeIf { it != 0 }?.run {
                        odometerBackgroundDrawable = ContextCompat.getDrawable(context, this)
                    }

                // Value-angle mapping
                minValue = typedArray.getFloat(5, 0F)
                maxValue = typedArray.getFloat(3, 220F)
                currentValue = typedArray.getFloat(1, 0F)
                minValueAngle = typedArray.getFloat(6, 0F)
                maxValueAngle = typedArray.getFloat(4, 220F)
                unit = typedArray.getString(16) ?: "km/h"

                // Pointer properties
                pointerAngle = typedArray.getFloat(7, 0F)
                pointerCenterRadius = typedArray.getDimension(
                    10, defaultPointerCenterRadius
                )
                pointerLength =
                    typedArray.getDimension(12, defaultPointerLength)
                pointerWidth =
                    typedArray.getDimension(15, defaultPointerWidth)
                pointerColor = typedArray.getColor(
                    11, Color.RED
                )
                pointerStrokeColor = typedArray.getColor(
                    13, Color.WHITE
                )
                pointerStrokeWidth = typedArray.getDimension(
                    14, defaultPointerStrokeWidth
                )
                enablePointerStroke =
                    typedArray.getBoolean(2, false)
                pointerCenterOffsetY = typedArray.getDimension(
                    9, defaultPointerCenterOffsetY
                )

                // Text styling
                valueTextSize = typedArray.getDimension(
                    22, defaultTextSize
                )
                valueTextColor =
                    typedArray.getColor(20, Color.WHITE)
                unitTextSize = typedArray.getDimension(
                    19, defaultUnitTextSize
                )
                unitTextColor =
                    typedArray.getColor(17, Color.WHITE)
                valueTextMarginBottom = typedArray.getDimension(
                    21, defaultValueTextMarginBottom
                )
                unitTextMarginBottom = typedArray.getDimension(
                    18, defaultUnitTextMarginBottom
                )
                pointerAnimationDuration = typedArray.getInteger(
                    8, 300
                ).toLong()

                // Calculate initial angle from value if not explicitly set
                if (!typedArray.hasValue(7)) {
                    pointerAngle = calculateAngleFromValue(currentValue)
                }
                // Starting both angles equal means the pointer shows at rest, with nothing to
                // animate on first draw.
                currentPointerAngle = pointerAngle
            } finally {
                // Recycling in finally returns the array even if reading an attribute throws.
                typedArray.recycle()
            }
        } else {
            // Default values
            valueTextSize = defaultTextSize
            unitTextSize = defaultUnitTextSize
            valueTextMarginBottom = defaultValueTextMarginBottom
            unitTextMarginBottom = defaultUnitTextMarginBottom
            pointerCenterRadius = defaultPointerCenterRadius
            pointerLength = defaultPointerLength
            pointerWidth = defaultPointerWidth
            pointerStrokeWidth = defaultPointerStrokeWidth
            pointerCenterOffsetY = defaultPointerCenterOffsetY
            pointerAngle = calculateAngleFromValue(currentValue)
            currentPointerAngle = pointerAngle
        }
    }

    // Convert dp to px
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
        )
    }

    // Convert sp to px
    private fun spToPx(sp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics
        )
    }

    // Create bitmaps from drawables
    private fun createBitmaps() {
        // Without a drawable nothing is built and any earlier bitmap is kept. A zero size, as
        // before the first layout, is skipped as well.
        odometerBackgroundDrawable?.let { drawable ->
            val size = (odometerRadius * 2).toInt()
            if (size > 0) {
                odometerBackgroundBitmap = BitmapUtils.createBitmapFromDrawable(drawable, size, size)
            }
        }
    }

    // Handle size changes
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero-sized pass leaves the previous centre, radius and bitmap untouched.
        if (w <= 0 || h <= 0) return

        // Calculate center coordinates
        centerX = w / 2f
        centerY = h / 2f

        // Calculate radius (take minimum of width/height to maintain circular shape)
        val availableWidth = w - paddingLeft - paddingRight
        val availableHeight = h - paddingTop - paddingBottom
        // For example a 400 by 300 view with 10px padding on every side gives 380 by 280 available
        // space and a radius of 140.
        odometerRadius = min(availableWidth, availableHeight) / 2f

        // Ensure radius has a minimum value
        if (odometerRadius < dpToPx(20f)) {
            odometerRadius = dpToPx(20f)
        }

        // Create bitmaps with new size
        createBitmaps()
    }

    // Main drawing method
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Check if we have valid dimensions before drawing
        if (odometerRadius <= 0) return

        // Draw components
        drawOdometerBackground(canvas)
        drawValueAndUnit(canvas)
        drawPointer(canvas)
    }

    // Calculate the shortest angle difference (handling 360°/0° crossing)
    private fun calculateAngleDifference(start: Float, end: Float): Float {
        // The result stays within [-180, 180], so the pointer turns the shorter way; from 350 to
        // 10 the raw difference of -340 becomes +20.
        var diff = end - start
        while (diff > 180f) diff -= 360f
        while (diff < -180f) diff += 360f
        return diff
    }

    // Draw odometer background from drawable/bitmap
    private fun drawOdometerBackground(canvas: Canvas) {
        odometerBackgroundBitmap?.let { bitmap ->
            // 位图源区域
            val bitmapRect = Rect(0, 0, bitmap.width, bitmap.height)

            // 计算绘制区域的坐标
            val left = centerX - odometerRadius
            val top = centerY - odometerRadius
            val right = centerX + odometerRadius
            val bottom = centerY + odometerRadius

            val destRect = RectF(left, top, right, bottom)

            // A null paint draws the bitmap with default settings, stretched from its full source
            // area to the destination square.
            canvas.drawBitmap(bitmap, bitmapRect, destRect, null)
        }
    }

    // Draw value and unit texts
    private fun drawValueAndUnit(canvas: Canvas) {
        // Draw unit at the bottom
        val unitTextY = height.toFloat() - unitTextMarginBottom
        canvas.drawText(unit, centerX, unitTextY, unitPaint)

        // Draw value above the unit
        val valueText = valueFormatter.format(currentValue)
        val valueTextY = unitTextY - unitTextSize - valueTextMarginBottom
        canvas.drawText(valueText, centerX, valueTextY, textPaint)
    }

    // Clean up animator when view is detached
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the update listener from invalidating a view that is no longer attached.
        pointerAnimator?.cancel()
    }

    // Draw pointer with center circle
    private fun drawPointer(canvas: Canvas) {
        // save and restore keep the rotation from leaking into later drawing on the same canvas.
        canvas.save()

        // 修正指针中心位置
        val adjustedCenterY = centerY - pointerCenterOffsetY

        // 使用当前动画角度旋转
        canvas.rotate(currentPointerAngle, centerX, adjustedCenterY)

        // Draw pointer body as a triangle
        val path = Path().apply {
            // The apex lies pointerLength above the pivot, and the base spans pointerWidth centred
            // on the pivot, so at angle 0 the pointer points straight up.
            moveTo(centerX, adjustedCenterY - pointerLength)
            lineTo(centerX - pointerWidth / 2, adjustedCenterY)
            lineTo(centerX + pointerWidth / 2, adjustedCenterY)
            close()
        }
        canvas.drawPath(path, pointerPaint)

        if (enablePointerStroke && pointerStrokeWidth > 0) {
            canvas.drawPath(path, pointerStrokePaint)
        }

        // Draw center circle
        canvas.drawCircle(centerX, adjustedCenterY, pointerCenterRadius, pointerPaint)

        if (enablePointerStroke && pointerStrokeWidth > 0) {
            canvas.drawCircle(centerX, adjustedCenterY, pointerCenterRadius, pointerStrokePaint)
        }

        canvas.restore()
    }

    // 根据值计算角度
    private fun calculateAngleFromValue(value: Float): Float {
        // 确保值在有效范围内
        val clampedValue = value.coerceIn(minValue, maxValue)

        // 计算值在范围中的位置比例
        val valueRange = maxValue - minValue
        // An empty range, where min equals max, maps every value to minValueAngle instead of
        // dividing by zero.
        val percentage = if (valueRange == 0f) 0f else (clampedValue - minValue) / valueRange

        // 计算角度范围（考虑360度/0度边界）
        var angleRange = maxValueAngle - minValueAngle
        // A negative span means the arc wraps past 0. With the defaults, 131.5 minus 228.5 gives
        // -97, which becomes a 263 degree arc.
        if (angleRange < 0) angleRange += 360f

        // 根据比例计算实际角度
        var computedAngle = minValueAngle + (percentage * angleRange)

        // 规范化角度到 [0, 360) 范围
        while (computedAngle >= 360f) computedAngle -= 360f
        while (computedAngle < 0f) computedAngle += 360f

        return computedAngle
    }

    // Update odometer background drawable
    fun setOdometerBackground(@DrawableRes drawableRes: Int) {
        // Until the view has been sized, createBitmaps builds nothing and the bitmap appears after
        // onSizeChanged.
        odometerBackgroundDrawable = ContextCompat.getDrawable(context, drawableRes)
        createBitmaps()
        invalidate()
    }

    // Update pointer style properties
    fun setPointerStyle(
        centerRadius: Float = pointerCenterRadius,
        length: Float = pointerLength,
        width: Float = pointerWidth,
        color: Int = pointerColor,
        strokeColor: Int = pointerStrokeColor,
        strokeWidth: Float = pointerStrokeWidth,
        enableStroke: Boolean = enablePointerStroke,
        centerOffsetY: Float = pointerCenterOffsetY
    ) {
        pointerCenterRadius = centerRadius
        pointerLength = length
        pointerWidth = width
        pointerColor = color
        pointerStrokeColor = strokeColor
        pointerStrokeWidth = strokeWidth
        enablePointerStroke = enableStroke
        pointerCenterOffsetY = centerOffsetY

        // Pushes the new colours and stroke width into the paints; lengths and radii are read
        // directly when drawing.
        setupPaints()
        invalidate()
    }

    // Update pointer angle instantly (without animation)
    fun setPointerAngle(angle: Float) {
        // Cancel any ongoing animation
        pointerAnimator?.cancel()

        // The angle is used as given, not normalised. currentValue and the displayed text stay
        // unchanged.
        pointerAngle = angle
        currentPointerAngle = angle
        invalidate()
    }

    // Update pointer angle with smooth animation
    fun setPointerAngleWithAnimation(angle: Float, duration: Long = pointerAnimationDuration) {
        // Cancel any ongoing animation
        pointerAnimator?.cancel()

        // 计算最短路径的角度变化
        val startAngle = currentPointerAngle
        val angleDelta = calculateAngleDifference(startAngle, angle)
        // endAngle may fall outside [0, 360); going from 350 to 10 ends at 370 rather than
        // sweeping back through 180.
        val endAngle = startAngle + angleDelta

        // Create animator for smooth rotation
        pointerAnimator = ValueAnimator.ofFloat(startAngle, endAngle).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                currentPointerAngle = animator.animatedValue as Float
                invalidate()
            }
            start()
        }

        // 更新目标角度
        pointerAngle = angle
    }

    // 设置最小和最大值角度映射
    fun setAngleMapping(minValueAngle: Float, maxValueAngle: Float) {
        this.minValueAngle = minValueAngle
        this.maxValueAngle = maxValueAngle
        // 更新当前值对应的角度
        pointerAngle = calculateAngleFromValue(currentValue)
        currentPointerAngle = pointerAngle
        invalidate()
    }

    // 设置文本边距
    fun setTextMargins(valueMarginBottom: Float, unitMarginBottom: Float) {
        valueTextMarginBottom = valueMarginBottom
        unitTextMarginBottom = unitMarginBottom
        // Only a redraw is needed, since drawValueAndUnit reads the margins on every draw.
        invalidate()
    }

    // 设置单位文本
    fun setUnit(unit: String) {
        this.unit = unit
        invalidate()
    }

    // 设置单位文本样式
    fun setUnitTextStyle(size: Float, color: Int) {
        // The unit size also moves the value text, because the value baseline is placed
        // unitTextSize above the unit baseline.
        unitTextSize = size
        unitTextColor = color
        unitPaint.textSize = unitTextSize
        unitPaint.color = unitTextColor
        invalidate()
    }

    // 直接设置值
    fun setValue(value: Float) {
        // 取消正在进行的动画
        pointerAnimator?.cancel()

        // 更新当前值
        currentValue = value.coerceIn(minValue, maxValue)

        // 直接更新指针角度
        pointerAngle = calculateAngleFromValue(currentValue)
        currentPointerAngle = pointerAngle
        invalidate()
    }

    // 设置最小和最大值
    fun setValueRange(min: Float, max: Float) {
        minValue = min
        maxValue = max
        // 更新当前值对应的角度
        pointerAngle = calculateAngleFromValue(currentValue)
        currentPointerAngle = pointerAngle
        invalidate()
    }

    // 设置值文本样式
    fun setValueTextStyle(size: Float, color: Int) {
        valueTextSize = size
        valueTextColor = color
        // Changing the value size does not move any baseline; it only changes how tall the value
        // text is drawn upward from its baseline.
        textPaint.textSize = valueTextSize
        textPaint.color = valueTextColor
        invalidate()
    }

    // 使用动画平滑设置值
    fun setValueWithAnimation(value: Float, duration: Long = pointerAnimationDuration) {
        // 取消正在进行的动画
        pointerAnimator?.cancel()

        // 确保值在范围内
        val targetValue = value.coerceIn(minValue, maxValue)

        // 计算目标角度
        val targetAngle = calculateAngleFromValue(targetValue)

        // 沿表盘刻度方向计算角度变化
        val startAngle = currentPointerAngle
        // Both angles are measured as clockwise offsets from minValueAngle, so the pointer travels
        // along the dial rather than the short way across its gap. Kotlin float % keeps the
        // dividend's sign, so adding 360 and taking % again gives [0, 360). With the defaults,
        // going from 0 (value 110) to 131.5 (value 220) gives offsets of 131.5 and 263 and a delta
        // of +131.5.
        val angleDelta = ((targetAngle - minValueAngle) % 360f + 360f) % 360f -
            ((startAngle - minValueAngle) % 360f + 360f) % 360f
        val endAngle = startAngle + angleDelta

        // Create animator for smooth rotation
        pointerAnimator = ValueAnimator.ofFloat(startAngle, endAngle).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                currentPointerAngle = animator.animatedValue as Float
                invalidate()
            }
            start()
        }

        // 更新当前值和目标角度
        currentValue = targetValue
        pointerAngle = targetAngle
    }
}
