/*
 * Draws an on-screen joystick from three images: a ring and a base centred in the view, and a knob
 * that follows the finger but stays inside the base circle. Drawables and the callback interval
 * come from XML attributes at construction, and bitmaps are built only once the view has a
 * non-zero size. A press inside the circle starts UpdateRunnable on a background HandlerThread,
 * which reports angle and distance to the listener on the UI thread until the finger lifts. The
 * thread is quit on detach and replaced on each later attach.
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

class JoystickView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface JoystickListener {
        /**
         * Called on the UI thread. Angle is in degrees within [0, 360); screen y points down, so
         * 90 means straight below the centre. Distance is the knob offset as a fraction of
         * baseRadius, from 0 to 1.
         */
        fun onJoystickMoved(angle: Double, distance: Double)
    }

    private var joystickListener: JoystickListener? = null // 摇杆回调接口

    private var isTouched = false // 是否处于触摸状态

    private var outerDrawable: Drawable? = null // 外圈图
    private var innerDrawable: Drawable? = null // 底图
    private var moveDrawable: Drawable? = null // 移动图

    private var bitmapOuter: Bitmap? = null // 外圈位图
    private var bitmapInner: Bitmap? = null // 底图位图
    private var bitmapMove: Bitmap? = null // 移动图位图

    private var centerX = 0f // 中心点 X 坐标
    private var centerY = 0f // 中心点 Y 坐标

    private var baseRadius = 0f // 底圆半径

    private var sendInterval = 200L // 回调监听器的时间间隔

    private var touchX = 0f // 触摸位置 X 坐标
    private var touchY = 0f // 触摸位置 Y 坐标

    private var contentSize = 0 // 实际内容区域尺寸

    private var defaultSize = 0 // 默认尺寸

    private var updateThread = HandlerThread("JoystickUpdateThread").apply { start() } // 摇杆更新后台线程

    private var handler = Handler(updateThread.looper) // 摇杆更新后台线程 Handler

    /**
     * One shared instance, so removeCallbacks on release cancels exactly what ACTION_DOWN posted.
     */
    private val updateRunnable = UpdateRunnable(this) // 更新任务

    init {
        setupAttributes(attrs, defStyleAttr) // 加载属性
        // Deferred with post so it runs later on the UI thread, when a size is more likely known;
        // initializeBitmaps reposts itself until it is.
        post { initializeBitmaps() } // 初始化绘制
    }

    private fun setupAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        context.obtainStyledAttributes(
            attrs, R.styleable.JoystickView, defStyleAttr, 0
        ).apply {
            try {
                outerDrawable = getDrawable(2) // 加载外圈
                innerDrawable = getDrawable(0) // 加载底图
                moveDrawable = getDrawable(1) // 加载移动图
                sendInterval = getInteger(3, 200).toLong() // 加载发送时间间隔

                // A drawable without an intrinsic size reports -1, so onMeasure treats this like 0
                // and falls back to the suggested minimum size.
                defaultSize = outerDrawable?.let { drawable ->
                    maxOf(drawable.intrinsicWidth, drawable.intrinsicHeight)
                } ?: 0
            } finally {
                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec) // 获取宽度模式
        val widthSize = MeasureSpec.getSize(widthMeasureSpec) // 获取宽度大小
        val heightMode = MeasureSpec.getMode(heightMeasureSpec) // 获取高度模式
        val heightSize = MeasureSpec.getSize(heightMeasureSpec) // 获取高度大小

        // For example, an outer drawable of 300x200 gives 300. Under AT_MOST 250 the side becomes
        // 250, under EXACTLY it is the given size, and otherwise it is 300.
        val desiredSize = defaultSize.takeIf { it > 0 } ?: maxOf(suggestedMinimumWidth, suggestedMinimumHeight)

        val width = when (widthMode) {
            MeasureSpec.AT_MOST -> minOf(desiredSize, widthSize)
            MeasureSpec.EXACTLY -> widthSize
            else -> desiredSize
        }

        val height = when (heightMode) {
            MeasureSpec.AT_MOST -> minOf(desiredSize, heightSize)
            MeasureSpec.EXACTLY -> heightSize
            else -> desiredSize
        }

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f
        baseRadius = minOf(w, h) / 2f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Until a touch is active the knob sits at the centre. The knob is drawn last, so it lies
        // on top of the ring and the base.
        if (!isTouched) {
            touchX = centerX
            touchY = centerY
        }

        drawBitmap(canvas, bitmapOuter, centerX, centerY)
        drawBitmap(canvas, bitmapInner, centerX, centerY)
        drawBitmap(canvas, bitmapMove, touchX, touchY)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each detach quits the update thread, so every attach after the first starts a new one.
        if (windowAttachCount > 1) {
            updateThread = HandlerThread("JoystickUpdateThread").apply { start() }
            handler = Handler(updateThread.looper)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateThread.quit() // 清理后台线程
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dx = event.x - centerX // 计算触摸点与中心点的距离
        val dy = event.y - centerY // 计算触摸点与中心点的距离
        val distance = hypot(dx, dy) // 计算触摸点与中心点的距离

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only a press inside the base circle starts tracking. Outside it, isTouched stays
                // false, so the MOVE branch ignores the rest of the gesture.
                if (distance < baseRadius) {
                    updateTouch(event.x, event.y) // 更新触摸点
                    isTouched = true
                    handler.post(updateRunnable) // 启动定时任务
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (isTouched) {
                    val newX: Float
                    val newY: Float
                    if (distance < baseRadius) {
                        newX = event.x
                        newY = event.y
                    } else {
                        // Outside the circle the offset is scaled back onto the rim. With
                        // baseRadius 100, dx 300 and dy 400, the distance is 500 and the ratio is
                        // 0.2, so the knob sits at the centre plus (60, 80).
                        val radio = baseRadius / distance
                        newX = centerX + dx * radio
                        newY = centerY + dy * radio
                    }
                    updateTouch(newX, newY)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                updateTouch(centerX, centerY)
                isTouched = false
                handler.removeCallbacks(updateRunnable)
            }
        }
        // Every event is consumed, so the view receives the whole gesture even when the press
        // began outside the circle.
        return true
    }

    private fun updateTouch(x: Float, y: Float) {
        touchX = x
        touchY = y
        invalidate()
    }

    private fun getJoystickDistance(): Double {
        val dx = touchX - centerX // 计算触摸点与中心点的距离
        val dy = touchY - centerY // 计算触摸点与中心点的距离
        val distance = hypot(dx, dy) // 计算触摸点与中心点的距离
        // Knob offset divided by radius: 50 px from the centre with baseRadius 100 gives 0.5.
        // Clamping keeps the result within 0 to 1.
        return (distance / baseRadius).toDouble().coerceIn(minimumValue = 0.0, maximumValue = 1.0) // 计算摇杆距离
    }

    private fun getJoystickAngle(): Double {
        val dx = touchX - centerX // 计算触摸点与中心点的距离
        val dy = touchY - centerY // 计算触摸点与中心点的距离
        // atan2 yields -180 to 180 degrees, and adding 360 then taking the remainder maps that
        // into [0, 360). A knob 50 px above the centre gives atan2(-50, 0) = -90, which is
        // reported as 270.
        return (Math.toDegrees(atan2(dy, dx).toDouble()) + 360) % 360 // 计算摇杆角度
    }

    private fun drawBitmap(canvas: Canvas, bitmap: Bitmap?, x: Float, y: Float) {
        bitmap?.let { canvas.drawBitmap(it, x - it.width / 2f, y - it.height / 2f, null) }
    }

    private fun calculateScale(drawable: Drawable?, desiredSize: Int): Float {
        return drawable?.run {
            val srcWidth = intrinsicWidth
            val srcHeight = intrinsicHeight
            // Taking the smaller ratio fits the drawable inside a desiredSize square without
            // distortion. For example, 300x200 into 150 gives min(0.5, 0.75) = 0.5; with no
            // drawable the scale is 1.
            minOf(desiredSize.toFloat() / srcWidth, desiredSize.toFloat() / srcHeight)
        } ?: 1f
    }

    fun setJoystickListener(listener: JoystickListener?) {
        this.joystickListener = listener
    }

    fun initializeBitmaps() {
        if (width <= 0 || height <= 0) {
            post { initializeBitmaps() } // 尺寸未就绪，稍后重试
            return
        }

        contentSize = minOf(width, height) // 计算实际内容区域尺寸
        // The scale is computed from the outer drawable alone and is passed for the inner and
        // moving images too.
        val scale = calculateScale(outerDrawable, contentSize) // 计算外圈缩放比例

        bitmapOuter = BitmapUtils.createBitmapFromDrawable(
            outerDrawable, contentSize, contentSize
        ) // 加载外圈
        bitmapInner = BitmapUtils.createBitmapFromDrawable(innerDrawable, scale) // 加载底图
        bitmapMove = BitmapUtils.createBitmapFromDrawable(moveDrawable, scale) // 加载移动图

        baseRadius = contentSize / 2f
        requestLayout()
        invalidate()
    }

    /**
     * Runs on the update thread. It reads the touch state, hands the listener call to the UI
     * thread with post, and reposts itself after sendInterval. It stops once isTouched is false or
     * it has been removed.
     */
    class UpdateRunnable(private val view: JoystickView) : Runnable {
        override fun run() {
            if (!view.isTouched) return

            val angle = view.getJoystickAngle() // 计算摇杆角度
            val distance = view.getJoystickDistance() // 计算摇杆距离
            view.post {
                view.joystickListener?.onJoystickMoved(
                    angle, distance
                ) // 回调监听器
            }
            view.handler.postDelayed(this, view.sendInterval) // 启动定时任务
        }

    }

}
