/*
 * Implements an on-screen joystick. A press that starts inside the base circle is tracked until
 * release. While it is held, a background HandlerThread samples the angle and normalized distance
 * at a fixed interval and hands them to the registered listener on the UI thread. Sizes come from
 * the measured view: initializeBitmaps rasterizes the drawables read by setupAttributes and
 * shrinks the base so the arrow fits outside it. onTouchEvent writes touchX, touchY and isTouched,
 * which onDraw and the sampling runnable both read. The thread is quit on detach and recreated on
 * reattach.
 */
package com.valledor.common.uiwidgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.valledor.common.utils.BitmapUtils

import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min


/**
 * 摇杆
 */
class RockerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {
    /**
     * Bound to updateThread's looper and replaced together with it in onAttachedToWindow;
     * updateRunnable reads this property on each run, so it reposts to the current handler.
     */
    private var handler: Handler
    private var updateThread: HandlerThread = HandlerThread("RockerUpdateThread").apply { start() }
    private val updateRunnable: Runnable
    /**
     * Volatile because the sampling runnable reads it on updateThread while touch events write it
     * on the UI thread; once it is cleared, the next run ends the repost loop.
     */
    @Volatile private var isTouched: Boolean = false
    /**
     * Sampling period in milliseconds, read from styled attribute index 3 with a default of 200.
     */
    private var positionUpdateInterval: Long = 200
    /**
     * Radius of the base circle in pixels. onSizeChanged first sets it to half the smaller view
     * side, then initializeBitmaps sets it to half of contentSize; hit-testing and distance
     * normalization both use it.
     */
    private var baseRadius = 0f
    private var centerX = 0f
    private var centerY = 0f
    private var bitmapDefault: Bitmap? = null
    private var bitmapTouched: Bitmap? = null
    private var bitmapArrow: Bitmap? = null
    private var defaultDrawable: Drawable? = null
    private var touchedDrawable: Drawable? = null
    private var arrowDrawable: Drawable? = null
    private var defaultSize = 0
    private var contentSize = 0
    private var arrowSize = 0
    private var arrowOffset = 0f
    /**
     * Current touch point in view coordinates, already clamped to the base circle on move;
     * volatile for the same cross-thread reads as isTouched.
     */
    @Volatile private var touchX = 0f
    @Volatile private var touchY = 0f
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var bitmapTouchPoint: Bitmap? = null
    private var touchPointDrawable: Drawable? = null
    /**
     * Inset from the base edge that limits where the touch-point bitmap is drawn, used by
     * getConstrainedDrawPoint.
     */
    private var touchPointPadding = 0f


    init {
        handler = Handler(updateThread.looper)
        setupAttributes(attrs, defStyleAttr)
        // Deferred because width and height are still zero during construction; initializeBitmaps
        // keeps reposting itself until they are positive.
        post { initializeBitmaps() }
        updateRunnable = object : Runnable {
            override fun run() {
                // After ACTION_UP clears the flag, the next run reports nothing and does not
                // reschedule; removeCallbacks also drops a run that is still pending.
                if (isTouched) {
                    val angle = rockerAngle
                    val distance = rockerDistance
                    post { rockerListener?.onRockerMoved(angle, distance) }
                    handler.postDelayed(this, positionUpdateInterval)
                }
            }
        }
    }

    /**
     * Rotation used for drawing. atan2 measures from +x with y pointing down, and adding 90 makes
     * straight up 0: dx=0, dy=-50 gives -90+90=0, and dx=50, dy=0 gives 90. Kotlin % keeps the
     * sign, so up-left (-135+90) stays at -45, which rotates the same as 315.
     */
    private fun calculateAngle(dx: Float, dy: Float): Float =
        ((Math.toDegrees(atan2(dy, dx).toDouble()) + 90).toFloat() % 360f)

    /**
     * Fits the intrinsic size inside maxSize on both axes: 200x100 into 300 gives min(1.5,
     * 3.0)=1.5. A null drawable gives 1.
     */
    private fun calculateScale(drawable: Drawable?, maxSize: Int): Float {
        return drawable?.let {
            val width = it.intrinsicWidth
            val height = it.intrinsicHeight
            min(maxSize.toFloat() / width, maxSize.toFloat() / height)
        } ?: 1f
    }

    private fun drawBitmap(canvas: Canvas, bitmap: Bitmap?, x: Float, y: Float) {
        bitmap?.let {
            canvas.drawBitmap(it, x - it.width / 2f, y - it.height / 2f, null)
        }
    }

    /**
     * Pulls the point back along its ray onto the circle of radius baseRadius - touchPointPadding,
     * so the knob image stays inside the base. With radius 100 and padding 20, a point 160 px
     * right of center becomes 80 px right.
     */
    private fun getConstrainedDrawPoint(x: Float, y: Float): Pair<Float, Float> {
        val dx = x - centerX
        val dy = y - centerY
        val distance = hypot(dx, dy)
        val maxRadius = baseRadius - touchPointPadding
        return if (distance > maxRadius) {
            val scale = maxRadius / distance
            Pair(centerX + dx * scale, centerY + dy * scale)
        } else {
            Pair(x, y)
        }
    }

    /**
     * Angle reported to the listener, clockwise on screen from +x and mapped to [0, 360): right is
     * 0, down 90, left 180, up 270. Unlike calculateAngle it has no 90-degree shift.
     */
    private val rockerAngle: Double
        get() {
            val dx = touchX - centerX
            val dy = touchY - centerY
            return (Math.toDegrees(atan2(dy, dx).toDouble()) + 360) % 360
        }

    /**
     * Distance from center as a fraction of baseRadius, clamped to [0, 1]: radius 120 and a touch
     * 60 px away gives 0.5.
     */
    private val rockerDistance: Double
        get() {
            val dx = touchX - centerX
            val dy = touchY - centerY
            val distance = hypot(dx, dy)
            return (distance / baseRadius).toDouble().coerceIn(0.0, 1.0)
        }

    /**
     * Recomputes every bitmap, contentSize and baseRadius from the current view size; it runs
     * after construction and after each size change.
     */
    fun initializeBitmaps() {
        if (width <= 0 || height <= 0) {
            post { initializeBitmaps() }
            return
        }
        val availableSize = min(width, height)
        contentSize = availableSize
        // The arrow takes the default drawable's fit scale for the full available size, then the
        // base shrinks so that one arrow plus arrowOffset fits on each side. With 300 available, a
        // 20 px arrow and offset 10, contentSize is 300 - 2*(20+10) = 240 and baseRadius is 120.
        val scale = calculateScale(defaultDrawable, availableSize)
        bitmapArrow = BitmapUtils.createBitmapFromDrawable(arrowDrawable, scale)
        arrowSize = bitmapArrow?.let { max(it.width, it.height) }?:0
        contentSize = availableSize - 2 * (arrowSize + arrowOffset.toInt())
        bitmapDefault = BitmapUtils.createBitmapFromDrawable(defaultDrawable, contentSize, contentSize)
        bitmapTouched = BitmapUtils.createBitmapFromDrawable(touchedDrawable, contentSize, contentSize)
        // The touch point uses the arrow's scale factor, not contentSize.
        bitmapTouchPoint = BitmapUtils.createBitmapFromDrawable(touchPointDrawable, scale)
        baseRadius = contentSize / 2f
        requestLayout()
        invalidate()
    }

    private fun setupAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // The indices are positions in R.styleable.RockerView, so reordering that array
        // changes which attribute each call reads.
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.RockerView, defStyleAttr, 0)
        try {
            defaultDrawable = styledAttrs.getDrawable(2)
            touchedDrawable = styledAttrs.getDrawable(6)
            touchPointDrawable = styledAttrs.getDrawable(4)
            touchPointPadding = styledAttrs.getDimension(5, 0f)
            arrowDrawable = styledAttrs.getDrawable(0)
            arrowOffset = styledAttrs.getDimension(1, 0f)
            positionUpdateInterval = styledAttrs.getInteger(3, 200).toLong()
            defaultDrawable?.let {
                defaultSize = max(it.intrinsicWidth, it.intrinsicHeight)
            }
        } finally {
            styledAttrs.recycle()
        }
    }

    private fun updateTouch(x: Float, y: Float) {
        lastTouchX = touchX
        lastTouchY = touchY
        touchX = x
        touchY = y
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // onDetachedFromWindow quits the thread, and a finished thread cannot be restarted, so
        // reattaching builds a new thread and handler.
        if (!updateThread.isAlive) {
            updateThread = HandlerThread("RockerUpdateThread").apply { start() }
            handler = Handler(updateThread.looper)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateThread.quit()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When idle, the stored point snaps back to the center to match the drawn resting state.
        if (!isTouched) {
            touchX = centerX
            touchY = centerY
            drawBitmap(canvas, bitmapDefault, touchX, touchY)
        } else {
            // The base, arrow and knob all rotate by this angle, so whatever points up in each
            // image turns toward the touch. The base and arrow turn about the view center, the
            // knob about its own center.
            val angle = calculateAngle(touchX - centerX, touchY - centerY)
            // Draw touched button with rotation
            canvas.save()
            canvas.rotate(angle, centerX, centerY)
            drawBitmap(canvas, bitmapTouched, centerX, centerY)
            canvas.restore()
            // Draw arrow with rotation
            canvas.save()
            canvas.rotate(angle, centerX, centerY)
            bitmapArrow?.let {
                // In unrotated space the arrow sits above the base, its bottom arrowOffset px
                // beyond baseRadius, so after rotation it lies just outside the base in the touch
                // direction.
                val arrowY = centerY - baseRadius - it.height - arrowOffset
                canvas.drawBitmap(it, centerX - it.width / 2f, arrowY, null)
            }
            canvas.restore()
            // Draw touch point
            val (kx, ky) = getConstrainedDrawPoint(touchX, touchY)

            canvas.save()
            canvas.rotate(angle, kx, ky)
            drawBitmap(canvas, bitmapTouchPoint, kx, ky)
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // The preferred size is the default drawable's larger intrinsic side, with the suggested
        // minimum as fallback. AT_MOST caps it, EXACTLY replaces it, and other modes use it as is.
        // Each axis is resolved separately, so the view may be non-square; initializeBitmaps then
        // uses the smaller side.
        val size = defaultSize.takeIf { it > 0 } ?: max(suggestedMinimumWidth, suggestedMinimumHeight)
        widthSize = when (widthMode) {
            MeasureSpec.AT_MOST -> min(size, widthSize)
            MeasureSpec.EXACTLY -> widthSize
            else -> size
        }
        heightSize = when (heightMode) {
            MeasureSpec.AT_MOST -> min(size, heightSize)
            MeasureSpec.EXACTLY -> heightSize
            else -> size
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f
        // A provisional radius, so touches work before initializeBitmaps shrinks it to leave room
        // for the arrow.
        baseRadius = min(w, h) / 2f
        post { initializeBitmaps() }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dx = event.x - centerX
        val dy = event.y - centerY
        val distance = hypot(dx, dy)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A press only counts inside the base circle. A press outside still returns true,
                // so later events of that gesture arrive here but are ignored while isTouched is
                // false.
                if (distance < baseRadius) {
                    updateTouch(event.x, event.y)
                    isTouched = true
                    // Starts sampling at once; each run reschedules itself.
                    handler.post(updateRunnable)
                }
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (isTouched) {
                    // Outside the circle the point is projected onto the rim along the same ray.
                    // With radius 100, a finger at dx=300, dy=400 (distance 500) becomes dx=60,
                    // dy=80.
                    val (newX, newY) = if (distance < baseRadius) {
                        Pair(event.x, event.y)
                    } else {
                        val scale = baseRadius / distance
                        Pair(centerX + dx * scale, centerY + dy * scale)
                    }
                    updateTouch(newX, newY)
                }
                return true
            }
            // The point is reset and the loop stopped, but a sample already posted to the UI
            // thread can still reach the listener.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                updateTouch(centerX, centerY)
                isTouched = false
                handler.removeCallbacks(updateRunnable)
                return true
            }
        }
        return true
    }
    private var rockerListener: RockerListener? = null

    fun setRockerListener(listener: RockerListener?) {
        rockerListener = listener
    }

    /**
     * Receives rockerAngle and rockerDistance on the UI thread.
     */
    fun interface RockerListener {
        fun onRockerMoved(angle: Double, distance: Double)
    }
}
