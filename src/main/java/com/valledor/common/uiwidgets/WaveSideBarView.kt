/*
 * Draws a vertical letter index on the view's right side. While a touch that began on the bar is
 * held, it also draws a bulge and a ball showing the letter under the finger. dispatchTouchEvent
 * maps the finger's y to a slot in letterRects, stores it in chosenPosition and centerY, notifies
 * the listener when the index changes and starts a ValueAnimator whose value becomes
 * animationRatio. onDraw reads those fields: as animationRatio goes from 0 to 1 the wave widens,
 * the ball slides in from the right edge and its letter fades in. onMeasure must run before
 * onSizeChanged, because the hit area and slots built there read itemHeight and sideBarLetterX.
 */
package com.valledor.common.uiwidgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.utils.ScreenUtils
import kotlin.math.cos
import kotlin.math.sin

class WaveSideBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Called from updateChosenPosition with the letter string each time the touched index changes
     * to a valid one. A list with adjacent repeated letters can report the same string twice in a
     * row.
     */
    interface OnLetterChangeListener {
        fun onLetterChange(letter: String)
    }

    /**
     * Shared by the bar background, the border, the bar letters and drawChosenLetter; each of
     * those calls reset() first and then sets only what it needs.
     */
    private val sideBarLettersPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val ballLetterPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val ballPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedLetterBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var sideBarLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".map { it.toString() }
    var letters: List<String>
        get() = sideBarLetters
        set(value) {
            sideBarLetters = value
            // Spreads the new letters over the laid-out height, so touches index the new list.
            itemHeight = (height - sideBarPadding * 2) / sideBarLetters.size.toFloat()
            calculateLetterRects()
            invalidate()
        }

    private var ballColor = Color.parseColor("#CCCCCC")
    private var ballLetterColor = Color.WHITE
    private var ballLetterSize = 64f
    private var ballRadius = 40

    private var showSideBarBorder = true
    private var sideBarBackgroundColor = Color.parseColor("#F9F9F9")
    private var sideBarLetterColor = Color.parseColor("#333333")
    private var sideBarLetterColorChoose = Color.parseColor("#E60012")
    private var sideBarLetterSize = 32f
    /**
     * Picked from the screen's aspect ratio before attributes are read; a padding attribute, if
     * set, replaces it.
     */
    private var sideBarPadding = getSideBarPadding(context)

    private var waveColor = Color.parseColor("#CCCCCC")
    private var waveRadius = 60

    private var selectedLetterBackgroundColor = Color.parseColor("#E6E6E6")
    private var selectedLetterBackgroundSize = 0f

    private var paddingStart = 0
    private var paddingEnd = 0

    private var width = 0
    private var height = 0

    /**
     * Index into sideBarLetters of the slot under the finger, or -1 for none; onDraw draws the
     * wave, ball and chosen letter only when it is not -1.
     */
    private var chosenPosition = -1
    private var isTouch = false
    private var ratioAnimator: ValueAnimator? = null
    /**
     * Runs from 0 (wave and ball hidden) to 1 (fully out); set only by handleAnimationUpdate and
     * resetAnimationState.
     */
    private var animationRatio = 0f

    private val wavePath = Path()
    private val ballPath = Path()

    /**
     * Hit box a gesture must start in, set in onSizeChanged: one letter size either side of
     * sideBarLetterX, between the top and bottom padding.
     */
    private var letterAreaLeft = 0f
    private var letterAreaRight = 0f
    private var letterAreaTop = 0f
    private var letterAreaBottom = 0f

    /**
     * Vertical slot height per letter, taken from the laid-out height rather than from the letter
     * size.
     */
    private var itemHeight = 0f
    private var sideBarLetterX = 0f
    private var ballCenterX = 0f
    /**
     * Finger y in view pixels, stored on every move even outside all slots, so the wave and ball
     * are centred on the finger.
     */
    private var centerY = 0
    /**
     * Written by drawSideBarLetters during onDraw and read by drawChosenLetter later in the same
     * pass.
     */
    private var chosenLetterY = 0f

    private var letterRects: List<RectF> = emptyList()
    /**
     * Set on ACTION_DOWN inside the letter area; MOVE, UP and CANCEL are handled and consumed only
     * while it is true.
     */
    private var isTouchStartedInLetterArea = false

    private var letterChangeListener: OnLetterChangeListener? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so every field above
     * already holds its default when initView reads attributes with those defaults as fallbacks.
     */
    init {
        initView(context, attrs)
    }

    /**
     * Height that fits every letter at its text size plus both paddings: 26 letters at 32 px with
     * 100 px padding give 832 + 200 = 1032.
     */
    private fun calculateDesiredHeight(): Int {
        return (sideBarLetters.size * sideBarLetterSize + sideBarPadding * 2).toInt()
    }

    /**
     * Room for the letter column plus the wave's and the ball's widths: with the defaults, 32 +
     * 120 + 80 = 232, plus the start and end padding.
     */
    private fun calculateDesiredWidth(): Int {
        return paddingStart + (sideBarLetterSize + waveRadius * 2 + ballRadius * 2).toInt() + paddingEnd
    }

    /**
     * Builds one hit rectangle per letter. Slot i spans from sideBarPadding + i * itemHeight to
     * the next slot's top, and each bottom is clamped to height - sideBarPadding. Neighbouring
     * slots share an edge.
     */
    private fun calculateLetterRects() {
        letterRects = sideBarLetters.indices.map { index ->
            val top = sideBarPadding + index * itemHeight
            val bottom = ((index + 1) * itemHeight + sideBarPadding).coerceAtMost(height - sideBarPadding.toFloat())
            RectF(sideBarLetterX - sideBarLetterSize, top, sideBarLetterX + sideBarLetterSize, bottom)
        }
    }

    private fun drawBallLetter(canvas: Canvas) {
        val text = sideBarLetters[chosenPosition]
        val fontMetrics = ballLetterPaint.fontMetrics
        // Ascent is negative, so subtracting half of ascent + descent puts the glyph's middle on
        // centerY rather than its baseline.
        val baseline = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2
        // The ball letter fades with the animation: a ratio of 0.5 gives alpha 127.
        val alpha = (animationRatio * 255).toInt().coerceIn(0, 255)
        ballLetterPaint.alpha = alpha
        canvas.drawText(text, ballCenterX, baseline, ballLetterPaint)
    }

    private fun drawBallPath(canvas: Canvas) {
        // Moves from one ball radius past the right content edge at ratio 0 to ballRadius * 2 +
        // waveRadius * 2 further left at ratio 1. With the defaults and no end padding, that is
        // from width + 40 to width - 160.
        ballCenterX = width - paddingEnd + ballRadius - (ballRadius * 2 + waveRadius * 2) * animationRatio
        ballPath.reset()
        ballPath.addCircle(ballCenterX, centerY.toFloat(), ballRadius.toFloat(), Path.Direction.CW)
        // Keeps only the part of the ball inside the wave path that drawWavePath built this frame;
        // that part is then repainted in the wave colour over the ball.
        ballPath.op(wavePath, Path.Op.INTERSECT)
        canvas.drawCircle(ballCenterX, centerY.toFloat(), ballRadius.toFloat(), ballPaint)
        canvas.drawPath(ballPath, wavePaint)
        drawBallLetter(canvas)
    }

    /**
     * Redraws the chosen letter over the bar in the choose colour at chosenLetterY, so it must run
     * after drawSideBarLetters in onDraw.
     */
    private fun drawChosenLetter(canvas: Canvas) {
        val paint = sideBarLettersPaint.apply {
            reset()
            color = sideBarLetterColorChoose
            textSize = sideBarLetterSize
            textAlign = Paint.Align.CENTER
        }
        val fontMetrics = paint.fontMetrics
        // Top and bottom span the font's full extent; subtracting half their sum centres that
        // extent on chosenLetterY.
        val baseline = chosenLetterY - (fontMetrics.top + fontMetrics.bottom) / 2
        canvas.drawText(sideBarLetters[chosenPosition], sideBarLetterX, baseline, paint)
    }

    private fun drawSideBarLetters(canvas: Canvas) {
        // Background strip reaching one letter size either side of the column centre, inset by
        // sideBarPadding at top and bottom; its corner radius equals the letter size.
        val sideBarRect = RectF(
            sideBarLetterX - sideBarLetterSize,
            sideBarPadding.toFloat(),
            sideBarLetterX + sideBarLetterSize,
            (height - sideBarPadding).toFloat()
        )

        sideBarLettersPaint.apply {
            reset()
            style = Paint.Style.FILL
            color = sideBarBackgroundColor
            isAntiAlias = true
            canvas.drawRoundRect(sideBarRect, sideBarLetterSize, sideBarLetterSize, this)
            if (showSideBarBorder) {
                reset()
                style = Paint.Style.STROKE
                color = sideBarLetterColor
                isAntiAlias = true
                canvas.drawRoundRect(sideBarRect, sideBarLetterSize, sideBarLetterSize, this)
            }
        }

        sideBarLettersPaint.apply {
            reset()
            isAntiAlias = true
            textSize = sideBarLetterSize
            textAlign = Paint.Align.CENTER
        }
        val fontMetrics = sideBarLettersPaint.fontMetrics
        // Full line height of the font, used to keep the first and last letters inside the
        // padding.
        val totalHeight = fontMetrics.bottom - fontMetrics.top
        val halfItemHeight = itemHeight / 2

        // Each letter is centred in its slot: with padding 100 and itemHeight 30, letter 0 sits at
        // y = 115 and letter 1 at y = 145.
        sideBarLetters.forEachIndexed { index, letter ->
            val y = (sideBarPadding + index * itemHeight + halfItemHeight)
                // Two steps, as coerceIn throws when the bar is shorter than its padding plus one letter.
                .coerceAtLeast(sideBarPadding + totalHeight / 2).coerceAtMost(height - sideBarPadding - totalHeight / 2)
            // Only the chosen slot gets the background circle, whose diameter is
            // selectedLetterBackgroundSize.
            if (index == chosenPosition) {
                canvas.drawCircle(
                    sideBarLetterX,
                    y,
                    selectedLetterBackgroundSize / 2,
                    selectedLetterBackgroundPaint
                )
                sideBarLettersPaint.color = sideBarLetterColorChoose
            } else {
                sideBarLettersPaint.color = sideBarLetterColor
            }
            val baseline = y - (fontMetrics.ascent + fontMetrics.descent) / 2
            canvas.drawText(letter, sideBarLetterX, baseline, sideBarLettersPaint)
            // Records the chosen letter's clamped y for drawChosenLetter.
            if (index == chosenPosition) {
                chosenLetterY = y
            }
        }
    }

    // Bulge growing out of the right edge around centerY, scaled by the animation ratio.
    private fun drawWavePath(canvas: Canvas) {
        // Rebuilt from centerY and animationRatio on each frame, because drawBallPath intersects
        // with this same path afterwards.
        wavePath.reset()
        // Starts at the right content edge, 3 * waveRadius above the finger. The last curve ends 3
        // * waveRadius below it, so the shape spans 6 * waveRadius vertically.
        wavePath.moveTo(width - paddingEnd.toFloat(), (centerY - waveRadius * 3).toFloat())

        val waveTopY = centerY - waveRadius * 2
        // The upper curve's end x moves left by cos(ANGLE) * waveRadius * ratio: with radius 60 at
        // ratio 1 that is about 42 px in from width.
        val waveTopX = (width - cos(ANGLE) * waveRadius * animationRatio).toInt()
        val waveTopControlX = width
        val waveTopControlY = MiscUtils.sinScaleAdd(ANGLE, waveRadius.toDouble(), waveTopY.toDouble()).toInt()
        // quadTo takes the control point first and the end point second, so this curve bends
        // toward (width, waveTopY) and ends at (waveTopX, waveTopControlY).
        wavePath.quadTo(
            waveTopControlX.toFloat(), waveTopY.toFloat(),
            waveTopX.toFloat(), waveTopControlY.toFloat()
        )

        // sin(ANGLE_R) is 1, so at ratio 1 with radius 60 this control point lies 108 px left of
        // width, level with centerY; it is the deepest pull of the bulge.
        val waveMiddleX = (width - sin(ANGLE_R) * (waveRadius * 1.8f) * animationRatio).toInt()
        val waveMiddleY = centerY + waveRadius * 2
        val waveMiddleControlY = MiscUtils.subtractCos(ANGLE, waveRadius.toDouble(), waveMiddleY.toDouble()).toInt()
        wavePath.quadTo(
            waveMiddleX.toFloat(), centerY.toFloat(),
            waveTopX.toFloat(), waveMiddleControlY.toFloat()
        )

        // Curves back to the right edge and ends 3 * waveRadius below centerY; close() then joins
        // it to the start point.
        wavePath.quadTo(
            width.toFloat(), waveMiddleY.toFloat(),
            width.toFloat(), (waveMiddleY + waveRadius).toFloat()
        )
        wavePath.close()
        canvas.drawPath(wavePath, wavePaint)
    }

    private fun getChosenPosition(y: Float): Int {
        // Returns -1 when y lies in no slot, for example in the top or bottom padding. The ranges
        // are closed, so a shared edge matches the earlier slot.
        return letterRects.indexOfFirst { y in it.top..it.bottom }
    }

    /**
     * Sets the padding as a fraction of screen height, chosen by the height-to-width ratio. A 2400
     * x 1080 screen has a ratio of about 2.22 and gets 2400 / 7 = 342; a ratio below 1.3 also gets
     * a seventh.
     */
    private fun getSideBarPadding(context: Context): Int {
        val screenResolution = ScreenUtils.getScreenHeight(context)
        val ratio = screenResolution.toFloat() / ScreenUtils.getScreenWidth(context)
        return when {
            ratio >= 2.1f -> screenResolution / 7
            ratio >= 1.8f -> screenResolution / 6
            ratio >= 1.3f -> screenResolution / 12
            else -> screenResolution / 7
        }
    }

    /**
     * Copies the colour and size fields into the paints, so it runs after the attributes are read.
     */
    private fun initPaints() {
        wavePaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = waveColor
        }
        ballPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = ballColor
        }
        ballLetterPaint.apply {
            isAntiAlias = true
            color = ballLetterColor
            style = Paint.Style.FILL
            textSize = ballLetterSize
            textAlign = Paint.Align.CENTER
        }
        selectedLetterBackgroundPaint.apply {
            style = Paint.Style.FILL
            color = selectedLetterBackgroundColor
        }
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // With no attributes every default stays; initPaints below runs either way.
        attrs?.let {
            // Indices are positions in R.styleable.WaveSideBarView; each one falls back to
            // the field's current value.
            context.obtainStyledAttributes(it, R.styleable.WaveSideBarView).apply {
                ballColor = getColor(0, ballColor)
                ballLetterColor = getColor(1, ballLetterColor)
                ballLetterSize = getDimension(2, ballLetterSize)
                ballRadius = getDimensionPixelSize(3, ballRadius)
                // The border flag falls back to true rather than to the field, which also starts
                // as true.
                showSideBarBorder = getBoolean(8, true)
                sideBarBackgroundColor = getColor(9, sideBarBackgroundColor)
                sideBarLetterColor = getColor(10, sideBarLetterColor)
                sideBarLetterColorChoose = getColor(11, sideBarLetterColorChoose)
                sideBarLetterSize = getDimension(12, sideBarLetterSize)
                sideBarPadding = getDimensionPixelSize(13, sideBarPadding)
                waveColor = getColor(14, waveColor)
                waveRadius = getDimensionPixelSize(15, waveRadius)
                selectedLetterBackgroundColor = getColor(6, selectedLetterBackgroundColor)
                selectedLetterBackgroundSize = getDimension(7, selectedLetterBackgroundSize)
                paddingStart = getDimensionPixelSize(5, paddingStart)
                paddingEnd = getDimensionPixelSize(4, paddingEnd)
                recycle()
            }
        }
        initPaints()
    }

    /**
     * Puts the ball one radius past the right edge with ratio 0, so each new touch grows the wave
     * from nothing.
     */
    private fun resetAnimationState() {
        animationRatio = 0f
        ballCenterX = width.toFloat() + ballRadius
        invalidate()
    }

    private fun startAnimator(start: Float, end: Float) {
        // Cancels any running animator so that only one writes animationRatio at a time.
        ratioAnimator?.cancel()
        // Animates from the given start, so a release mid-animation reverses from the current
        // ratio: at 0.6 it runs from 0.6 to 0 over the same 300 ms.
        ratioAnimator = ValueAnimator.ofFloat(start, end).apply {
            interpolator = DecelerateInterpolator()
            duration = 300
            addUpdateListener(AnimatorUpdateDispatcher(this@WaveSideBarView, 3))
            start()
        }
    }

    private fun updateChosenPosition(y: Float) {
        val newPos = getChosenPosition(y)
        // The listener fires and a redraw is requested only when the slot index changes, so moving
        // within one slot reports it once.
        if (newPos != chosenPosition) {
            chosenPosition = newPos
            if (newPos != -1) {
                letterChangeListener?.onLetterChange(sideBarLetters[newPos])
            }
            invalidate()
        }
        // Stored after the slot check, for any y, so the wave and ball centre on the finger at the
        // next redraw.
        centerY = y.toInt()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            // A gesture is claimed only if it starts inside the letter area. Returning false on
            // DOWN means the parent sends no later events of that gesture here.
            MotionEvent.ACTION_DOWN -> {
                if (x in letterAreaLeft..letterAreaRight &&
                    y in letterAreaTop..letterAreaBottom) {
                    isTouchStartedInLetterArea = true
                    isTouch = true
                    // Stops any fade-out still running before the ratio is zeroed, then selects
                    // the touched slot and grows the wave from 0 to 1.
                    ratioAnimator?.cancel()
                    resetAnimationState()
                    updateChosenPosition(y)
                    startAnimator(0f, 1f)
                    return true
                } else {
                    isTouchStartedInLetterArea = false
                    return false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (isTouchStartedInLetterArea) {
                    updateChosenPosition(y)
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                if (isTouchStartedInLetterArea) {
                    isTouch = false
                    isTouchStartedInLetterArea = false
                    // With no slot selected, onDraw hides the wave, ball and chosen letter at
                    // once, while the ratio animates back to 0.
                    chosenPosition = -1
                    startAnimator(animationRatio, 0f)
                    return true
                }
            }
        }
        // Other actions, such as a MOVE after a DOWN outside the area, are consumed only while a
        // gesture that began on the bar is active.
        return isTouchStartedInLetterArea
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawSideBarLetters(canvas)
        // The bar is drawn first so chosenLetterY is current, and the wave before the ball so its
        // path exists for the intersection.
        if (chosenPosition != -1) {
            drawWavePath(canvas)
            drawBallPath(canvas)
            drawChosenLetter(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val desiredWidth = calculateDesiredWidth()
        val desiredHeight = calculateDesiredHeight()

        // AT_MOST caps the desired size at the parent's limit, EXACTLY takes the parent's size and
        // UNSPECIFIED uses the desired size. With the defaults and a 200 px AT_MOST limit, the
        // width is min(232, 200) = 200.
        val finalWidth = when (widthMode) {
            MeasureSpec.AT_MOST -> minOf(desiredWidth, widthSize)
            MeasureSpec.EXACTLY -> widthSize
            else -> desiredWidth
        }

        val finalHeight = when (heightMode) {
            MeasureSpec.AT_MOST -> minOf(desiredHeight, heightSize)
            MeasureSpec.EXACTLY -> heightSize
            else -> desiredHeight
        }

        setMeasuredDimension(finalWidth, finalHeight)
        // Kept in the view's own fields so that itemHeight and sideBarLetterX, computed next, are
        // ready before onSizeChanged builds the hit area.
        width = finalWidth
        height = finalHeight
        // Example: height 1000, padding 100 and 26 letters give 800 / 26, about 30.8 px per slot.
        itemHeight = (height - sideBarPadding * 2) / sideBarLetters.size.toFloat()
        // Centre x of the letter column, one letter size in from the end padding.
        sideBarLetterX = width - paddingEnd - sideBarLetterSize
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        // Reads sideBarLetterX from onMeasure, so the hit box matches the background strip drawn
        // by drawSideBarLetters.
        letterAreaLeft = sideBarLetterX - sideBarLetterSize
        letterAreaRight = sideBarLetterX + sideBarLetterSize
        letterAreaTop = sideBarPadding.toFloat()
        letterAreaBottom = (height - sideBarPadding).toFloat()
        calculateLetterRects()
    }

    fun setOnLetterChangeListener(listener: OnLetterChangeListener) {
        letterChangeListener = listener
    }

    companion object {
        private const val TAG = "WaveSideBarView"

        @JvmStatic
        fun handleAnimationUpdate(view: WaveSideBarView, animator: ValueAnimator) {
            view.animationRatio = animator.animatedValue as Float
            view.invalidate()
        }
        /**
         * In drawWavePath, cos(ANGLE) is about 0.707 and sin(ANGLE_R) is 1.
         */
        private const val ANGLE = Math.PI / 4
        private const val ANGLE_R = Math.PI / 2
    }
}
