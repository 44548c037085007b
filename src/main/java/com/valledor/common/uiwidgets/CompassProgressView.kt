/*
 * Draws a circular compass of 60-degree pie sectors, one per CompassDirection entry. Each sector
 * is filled outward from the center in proportion to its progress over its range, and its progress
 * value is printed outside the circle. An optional arrow drawable rotates to the current heading.
 * Styled attributes are read once at construction into fields, and those fields then configure
 * three shared Paint objects. Callers change state through setProgress, setRange and setDirection,
 * and each triggers a redraw; setDirection animates currentDirection, which both rotates the arrow
 * and chooses the highlighted label.
 */
package com.valledor.common.uiwidgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class CompassProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    /**
     * Heading actually drawn, in degrees clockwise from up, kept in [0, 360) by the animator; it
     * lags behind direction while an animation runs.
     */
    private var currentDirection: Float = 0f
    /**
     * Kept so that a new setDirection call can cancel a running rotation before starting its own.
     */
    private var directionAnimator: ValueAnimator? = null
    /**
     * Target heading of the last setDirection call, set immediately rather than when the animation
     * ends.
     */
    var direction: Float = 0f
        private set

    private var arrowDrawable: Drawable? = null
    /**
     * Both maps are seeded for every direction in initAttributes, so the null fallbacks in the
     * drawing and setter code apply only to entries added later.
     */
    private val progressMap = mutableMapOf<CompassDirection, Float>()
    private val rangeMap = mutableMapOf<CompassDirection, Float>()
    private var sectorColor: Int = Color.BLACK
    private var sectorStrokeWidth: Float = 5f
    private var progressColor: Int = Color.parseColor("#FFDADA")
    private var progressRange: Float = 50f
    private var textSize: Float = 30f
    private var textColor: Int = Color.BLACK
    private var textPadding: Float = 30f
    private var selectedTextColor: Int = Color.RED
    private var arrowSizeRatio: Float = 1f

    /**
     * initAttributes must run before setupPaints, because the paints copy the fields that the
     * attributes overwrite.
     */
    init {
        initAttributes(attrs)
        setupPaints()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Space for one label ring: text size plus padding. With the defaults, 30 + 30 = 60, so
        // 2.5 × 60 = 150 px is added to each dimension.
        val textRectHeight = textPaint.textSize + textPadding
        val desiredWidth = suggestedMinimumWidth + paddingLeft + paddingRight + (2.5 * textRectHeight).toInt()
        val desiredHeight = suggestedMinimumHeight + paddingTop + paddingBottom + (2.5 * textRectHeight).toInt()

        setMeasuredDimension(
            resolveSize(desiredWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val cx = width / 2f
        val cy = height / 2f
        // With the defaults, a 300 px square view gives 150 - (5 + 30 + 15) = 100 px.
        val radius = calculateRadius()
        val extendedRadius = radius + outlinePaint.strokeWidth / 2

        // rect must be set before the loop, because drawSectorOutline reads it instead of taking
        // the geometry as arguments.
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius)

        for (direction in CompassDirection.entries) {
            drawProgressSector(canvas, cx, cy, radius, direction)
            // Canvas angles start at 3 o'clock, so subtracting 90 makes a startAngle of 0 point
            // straight up.
            drawSectorOutline(canvas, direction.startAngle - 90f)
            // The spokes use the outer edge of the stroke so they meet the arc without a gap.
            drawConnectingLines(canvas, cx, cy, extendedRadius, direction.startAngle - 90f)
            drawProgressText(canvas, cx, cy, radius, direction)
        }

        canvas.drawPoint(cx, cy, outlinePaint)
        drawDirectionArrow(canvas, cx, cy, radius)
    }

    private fun drawDirectionArrow(canvas: Canvas, cx: Float, cy: Float, radius: Float) {
        arrowDrawable?.let {
            canvas.save()
            canvas.rotate(currentDirection, cx, cy)

            // Tamaño máximo en píxeles:
            val maxSize = radius * arrowSizeRatio

            // Factor para mantener proporción
            val origWidth = it.intrinsicWidth.toFloat()
            val origHeight = it.intrinsicHeight.toFloat()

            // Fits the drawable inside a maxSize square while keeping its aspect ratio; e.g. 48x96
            // with maxSize 100 gives scale min(2.08, 1.04) ≈ 1.04, so about 50x100.
            val scale = min(maxSize / origWidth, maxSize / origHeight)

            val scaledWidth = origWidth * scale
            val scaledHeight = origHeight * scale

            // Bounds centrados
            val left = cx - scaledWidth / 2
            // The bottom edge sits on the center, so the drawable extends upward from the pivot
            // and the canvas rotation swings it like a needle.
            val top = (cy - scaledHeight).toInt()
            val right = (scaledWidth + left).toInt()
            val bottom = cy.toInt()

            it.setBounds(left.toInt(), top, right, bottom)
            it.draw(canvas)
            canvas.restore()
        }
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // Values are read by index from the styleable array, and each field keeps its declared
        // default when its attribute is absent; recycle in finally runs even if a read throws.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CompassProgressView, 0, 0)
        try {
            sectorColor = typedArray.getColor(4, sectorColor)
            sectorStrokeWidth = typedArray.getDimension(
                5,
                sectorStrokeWidth
            )
            progressColor = typedArray.getColor(
                2,
                progressColor
            )
            progressRange =
                typedArray.getFloat(3, progressRange)
            textSize = typedArray.getDimension(9, textSize)
            textColor = typedArray.getColor(7, textColor)
            textPadding =
                typedArray.getDimension(8, textPadding)
            selectedTextColor = typedArray.getColor(
                6,
                selectedTextColor
            )

            arrowDrawable = typedArray.getDrawable(0)
            arrowSizeRatio = typedArray.getFloat(
                1,
                arrowSizeRatio
            )

        } finally {
            typedArray.recycle()
        }

        // Every direction starts empty, with the global progressRange as its range.
        for (dir in CompassDirection.entries) {
            progressMap[dir] = 0f
            rangeMap[dir] = progressRange
        }
    }

    private fun setupPaints() {
        outlinePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = sectorStrokeWidth
            color = sectorColor
        }

        fillPaint.apply {
            style = Paint.Style.FILL
            color = progressColor
        }

        textPaint.apply {
            textSize = this@CompassProgressView.textSize
            textAlign = Paint.Align.CENTER
            color = textColor
        }
    }

    private fun calculateRadius(): Float {
        val textHeight = textPaint.textSize / 2
        // Reserves at least the full text size even when the padding is smaller.
        val textMargin = max(textPadding, textPaint.textSize)
        val additionalSpace = outlinePaint.strokeWidth + textMargin + textHeight
        return min(width, height) / 2f - additionalSpace
    }

    private fun drawProgressSector(
        canvas: Canvas, cx: Float, cy: Float, radius: Float, direction: CompassDirection
    ) {
        val progress = progressMap[direction] ?: 0f
        val range = rangeMap[direction] ?: progressRange
        if (progress > 0) {
            // Radius grows linearly with progress; e.g. 25 of a 50 range on a 100 px radius gives
            // a 50 px wedge.
            val progressRadius = (progress / range) * radius
            val progressRect = RectF(
                cx - progressRadius,
                cy - progressRadius,
                cx + progressRadius,
                cy + progressRadius
            )
            // useCenter = true closes the arc to the center, giving a filled pie wedge.
            canvas.drawArc(progressRect, direction.startAngle - 90, 60f, true, fillPaint)
        }
    }

    private fun drawSectorOutline(canvas: Canvas, startAngle: Float) {
        canvas.drawArc(rect, startAngle, 60f, false, outlinePaint)
    }

    private fun drawConnectingLines(
        canvas: Canvas, cx: Float, cy: Float, radius: Float, startAngle: Float
    ) {
        val startRad = Math.toRadians(startAngle.toDouble())
        val endRad = Math.toRadians((startAngle + 60).toDouble())
        canvas.drawLine(
            cx + radius * cos(startRad).toFloat(),
            cy + radius * sin(startRad).toFloat(),
            cx,
            cy,
            outlinePaint
        )
        canvas.drawLine(
            cx + radius * cos(endRad).toFloat(),
            cy + radius * sin(endRad).toFloat(),
            cx,
            cy,
            outlinePaint
        )
    }

    private fun drawProgressText(
        canvas: Canvas, cx: Float, cy: Float, radius: Float, direction: CompassDirection
    ) {
        val textRadius = radius + textPadding
        // startAngle - 60 is the middle of the sector drawn from startAngle - 90 over 60 degrees,
        // so the label sits centered outside its wedge.
        val angleRad = Math.toRadians((direction.startAngle - 60).toDouble())

        val textX = cx + textRadius * cos(angleRad).toFloat()
        val textY = cy + textRadius * sin(angleRad).toFloat()
        // Progress is truncated, not rounded, so 49.9 shows as 49.
        val text = progressMap[direction]?.toInt().toString()

        val textBounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        val textHeight = textBounds.height()

        // textPaint is shared by all labels, so its color is set on every call rather than left
        // from the previous sector.
        textPaint.color = if (isArrowPointingToSector(direction)) {
            selectedTextColor
        } else {
            textColor
        }

        canvas.drawText(text, textX, textY + textHeight / 2, textPaint)
    }

    private fun isArrowPointingToSector(direction: CompassDirection): Boolean {
        val start = direction.startAngle
        // Compares in compass degrees, the same frame as currentDirection. When start + 60 wraps,
        // e.g. start 300 gives end 0, the else branch tests the two pieces ≥ 300 and ≤ 0. Both
        // bounds are inclusive, so a heading exactly on a border matches two sectors.
        val end = (start + 60) % 360
        val normalizedArrowDir = currentDirection % 360
        return if (start < end) {
            normalizedArrowDir in start..end
        } else {
            normalizedArrowDir >= start || normalizedArrowDir <= end
        }
    }

    fun setProgress(direction: CompassDirection, progress: Float) {
        val range = rangeMap[direction] ?: progressRange
        // A range below zero makes coerceIn throw, since its minimum would exceed its maximum.
        val clampedProgress = progress.coerceIn(0f, range)
        progressMap[direction] = clampedProgress
        invalidate()
    }

    fun maximizeAllDirectionsProgress() {
        for (direction in CompassDirection.entries) {
            // Uses the global progressRange, so a direction with a larger custom range is not
            // filled completely, and one with a smaller range is clamped to its own range.
            setProgress(direction, progressRange)
        }
    }

    fun resetAllDirectionsProgress() {
        for (direction in CompassDirection.entries) {
            setProgress(direction, 0f)
        }
    }


    fun setRange(direction: CompassDirection, range: Float) {
        rangeMap[direction] = range
        // Lowering a range clamps the stored progress down; raising it leaves the progress
        // unchanged.
        progressMap[direction] = min(progressMap[direction] ?: 0f, range)
        invalidate()
    }

    fun setDirection(newDirection: Float) {
        val target = newDirection % 360
        val start = currentDirection % 360

        // Clockwise and counterclockwise distances. E.g. start 350, target 10 gives delta 20 and
        // reverseDelta 340, so the arrow turns 20 degrees clockwise through 0.
        val delta = (target - start + 360) % 360
        val reverseDelta = (start - target + 360) % 360

        // Cancelling first means the new animation starts from wherever currentDirection has
        // reached.
        directionAnimator?.cancel()

        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300 // Duración en ms
            interpolator = DecelerateInterpolator()

            addUpdateListener {
                val fraction = it.animatedValue as Float
                val animatedValue = if (delta <= reverseDelta) {
                    // Rotación hacia la derecha
                    start + delta * fraction
                } else {
                    // Rotación hacia la izquierda
                    start - reverseDelta * fraction
                }
                // Re-normalizes after passing 0 or 360; e.g. 350 + 20 = 370 becomes 10.
                currentDirection = (animatedValue + 360) % 360
                invalidate()
            }
        }

        directionAnimator = animator
        animator.start()
        direction = target
    }

}
