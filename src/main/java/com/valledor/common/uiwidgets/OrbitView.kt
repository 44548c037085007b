/*
 * Draws a thick ring with round items spaced evenly along its middle circle, lets the user spin
 * the items by dragging, and reports taps, long presses and press-state changes on items to
 * optional listeners. onMeasure fixes the height as the width plus shadow padding above and below,
 * and onSizeChanged turns the size into the ring and item radii that both drawing and hit-testing
 * use. showItems stores items with no position; each drawItems pass writes every item's centre
 * into its OrbitItemPoint, and the touch handlers hit-test against those stored centres, so
 * touches match what was last drawn. Dragging changes rotateAngle, which is then added to every
 * item's angle on the next draw.
 */
package com.valledor.common.uiwidgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class OrbitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Called from handleClickTap when a short tap lands inside an item's circle.
     */
    interface OnItemClickListener {
        fun onItemClick(view: OrbitView, item: OrbitItem)
    }

    /**
     * Called when the long-press timer fires while the down point lies inside an item's circle.
     */
    interface OnItemLongClickListener {
        fun onItemLongClick(view: OrbitView, item: OrbitItem)
    }

    /**
     * itemIndex is a position in the list last passed to showItems; true comes when the finger
     * enters an item, false when it leaves it or the gesture ends.
     */
    interface OnItemPressStateChangeListener {
        fun onItemPressStateChanged(view: OrbitView, itemIndex: Int, isPressed: Boolean)
    }

    private val displayMetrics: DisplayMetrics = context.resources.displayMetrics
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val iconRect = Rect()
    /**
     * One entry per shown item, in showItems order; x and y are item centres relative to the view
     * centre, rewritten on every draw.
     */
    private val orbitItemPoints = mutableListOf<OrbitItemPoint>()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * pressedItemIndex drives the pressed colours, while lastPressedItemIndex remembers which item
     * was reported as pressed, so that each true sent to the listener is later matched by one
     * false.
     */
    private var pressedItemIndex = -1
    private var lastPressedItemIndex = -1
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()

    // 配置参数
    var orbitWidth = 100f // 轨道宽度
        set(value) {
            field = value
            // Radii are recomputed at once from the current size; before the first layout width is
            // 0, so the values are only provisional until the real onSizeChanged call arrives.
            onSizeChanged(width, height, width, height)
            requestLayout()
            invalidate()
        }
    var orbitColor = Color.DKGRAY // 轨道颜色
        set(value) {
            field = value
            invalidate()
        }
    var shadowSize = 16f // 阴影大小
        set(value) {
            field = value
            invalidate()
        }
    var shadowColor = Color.DKGRAY // 阴影颜色
        set(value) {
            field = value
            invalidate()
        }
    var textColor = Color.WHITE // 文本颜色
        set(value) {
            field = value
            invalidate()
        }
    var textSize = 24f // 文本尺寸
        set(value) {
            field = value
            paint.textSize = value
            invalidate()
        }
    var orbitPadding = 5f // 轨道内边距
        set(value) {
            field = value
            onSizeChanged(width, height, width, height)
            requestLayout()
            invalidate()
        }
    var itemPadding = 8f // 项目内边距
        set(value) {
            field = value
            onSizeChanged(width, height, width, height)
            requestLayout()
            invalidate()
        }
    var isDraggable = true // 是否可拖拽

    // 计算参数
    private var shadowPadding = 0
    /**
     * Radians added to every item's angle; drags keep adding to it with no wrap, which looks the
     * same because only its value modulo 2π shows.
     */
    private var rotateAngle = 0f // 旋转角度
    private var startAngle = 0f
    private var startX = 0f
    private var startY = 0f
    private var startDownTime = 0L


    private var outerRadius: Float = 0f

    private var innerRadius: Float = 0f
    private var centerRadius: Float = 0f

    private var itemRadius: Float = 0f

    private var isMoveTouch = false
    private var isLongPressed = false

    // 点击监听器
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null
    private var onItemPressStateChangeListener: OnItemPressStateChangeListener? = null

    // 长按检测
    private var longPressHandler: Runnable? = null

    init {
        // Attributes are read by their index in R.styleable.OrbitView, so reordering
        // that array changes which value lands where. The setters run here, so the textSize setter
        // also reaches the paint.
        context.obtainStyledAttributes(attrs, R.styleable.OrbitView, defStyleAttr, 0).apply {
            try {
                orbitWidth = getDimensionPixelSize(8, 100).toFloat()
                orbitColor = getColor(0, Color.DKGRAY)
                shadowSize = getDimensionPixelSize(5, 16).toFloat()
                shadowColor = getColor(4, Color.DKGRAY)
                textSize = getDimensionPixelSize(7, 24).toFloat()
                textColor = getColor(6, Color.WHITE)
                orbitPadding = getDimensionPixelSize(3, 5).toFloat()
                itemPadding = getDimensionPixelSize(2, 8).toFloat()
                isDraggable = getBoolean(1, true)
            } finally {
                recycle()
            }
        }

        initPaint()
        // A software layer lets the orbit's setShadowLayer be drawn on a shape, which hardware
        // rendering on older Android versions does not support.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
    }

    /**
     * Always reports no background drawable, whatever was set.
     */
    override fun getBackground(): Drawable? {
        return null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Get the parent and turn off its child and padding clipping
        (parent as? ViewGroup)?.apply {
            clipChildren = false
            clipToPadding = false
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Translating by half the content plus shadowPadding puts the origin at the view centre,
        // the same origin onTouchEvent uses.
        val contentWidth = width - shadowPadding * 2
        val contentHeight = height - shadowPadding * 2

        canvas.save()
        canvas.translate(
            contentWidth / 2f + shadowPadding,
            contentHeight / 2f + shadowPadding
        )

        // 绘制轨道
        drawOrbit(canvas)

        // 计算项目角度
        // 计算单个项目所占的角度（弧度）
        val centerAngle = 2.0f * asin(itemRadius / centerRadius)
        // Each item takes centerAngle and is followed by a gap of offsetAngle, so every step is 2π
        // divided by the item count: with itemRadius 42, centerRadius 129 and 4 items, centerAngle
        // ≈ 0.663, offsetAngle ≈ 0.908, step ≈ 1.571. With no items this is 0 / 0, which gives
        // NaN, but nothing is drawn.
        val offsetAngle = (2* Math.PI.toFloat() - (orbitItemPoints.size * centerAngle)) / orbitItemPoints.size
        drawItems(canvas, centerAngle, offsetAngle)

        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // 如果父容器没有限制宽度，则使用最大屏幕宽度
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            // AT_MOST and UNSPECIFIED specs are capped at the screen width.
            widthSize = widthSize.coerceAtMost(displayMetrics.widthPixels)
        }

        // 计算阴影填充
        shadowPadding = shadowSize.toInt()
        val totalWidth = widthSize
        // The height ignores heightMeasureSpec: a 400 px width with shadowSize 16 gives 400 × 432,
        // so the content area is 368 × 400 and the ring is sized from the width.
        val totalHeight = widthSize + shadowPadding * 2

        setMeasuredDimension(totalWidth, totalHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shadowPadding = (shadowSize).toInt()
        val contentWidth = w - shadowPadding * 2
        // Example: w 400, shadowSize 16, orbitPadding 5, orbitWidth 100, itemPadding 8 gives outer
        // 179, inner 79, centre 129, item radius 42.
        outerRadius = contentWidth / 2f - orbitPadding
        innerRadius = outerRadius - orbitWidth
        centerRadius = (outerRadius + innerRadius) / 2f
        itemRadius = (outerRadius - innerRadius) / 2f - itemPadding
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The centre of the full view matches the drawing origin, so x and y can be compared
        // directly with the stored item centres.
        val cx = width / 2f
        val cy = height / 2f
        val x = event.x - cx
        val y = event.y - cy

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = x
                startY = y
                startAngle = atan2(y, x)
                startDownTime = System.currentTimeMillis()
                isLongPressed = false
                // The runnable keeps the down point, so a long press is judged where the finger
                // first touched, even if it has since moved within the slop.
                longPressHandler = Runnable {
                    isLongPressed = true
                    handleLongPress(x, y)
                }
                postDelayed(longPressHandler, longPressTimeout)
                updatePressedItem(x, y)
                // Keeps scrolling parents from stealing the gesture while it may turn into a drag;
                // it is released again on up, cancel or outside.
                parent.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDraggable) {
                    val distance = sqrt((x - startX) * (x - startX) + (y - startY) * (y - startY))
                    // startX and startY only move once the slop is exceeded, so small moves add up
                    // until their total distance from the last accepted point passes touchSlop.
                    if (distance > touchSlop) {
                        isMoveTouch = true
                        // 如果移动超过触摸阈值，取消长按检测
                        longPressHandler?.let { removeCallbacks(it) }

                        // 计算新角度
                        val angle = atan2(y, x)
                        // When atan2 wraps past ±π the delta jumps by about 2π, which leaves the
                        // item positions visually unchanged.
                        rotateAngle += (angle - startAngle)
                        startAngle = angle
                        startX = x
                        startY = y

                        updatePressedItem(x, y)
                        invalidate()
                    }
                } else {
                    updatePressedItem(x, y)
                }
                return super.onTouchEvent(event)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                parent.requestDisallowInterceptTouchEvent(false)
                // 取消长按检测
                longPressHandler?.let { removeCallbacks(it) }
                // 处理点击事件（短按）
                if (event.action != MotionEvent.ACTION_CANCEL && !isMoveTouch && !isLongPressed && System.currentTimeMillis() - startDownTime <= 500) {
                    handleClickTap(x, y)
                }
                isMoveTouch = false
                releasePressedItem()
                invalidate()
                return super.onTouchEvent(event)
            }
        }

        return super.onTouchEvent(event)
    }

    private fun initPaint() {
        paint.isAntiAlias = true
        paint.textSize = textSize
    }

    private fun drawOrbit(canvas: Canvas) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = orbitWidth
        paint.color = orbitColor
        paint.setShadowLayer(shadowSize, 0f, 0f, shadowColor)
        canvas.drawCircle(0f, 0f, centerRadius, paint)
        paint.clearShadowLayer()
    }

    private fun drawItems(canvas: Canvas, centerAngle: Float, offsetAngle: Float) {
        orbitItemPoints.forEachIndexed { index, point ->
            val angle = (offsetAngle + centerAngle) * index + rotateAngle
            val x = cos(angle) * centerRadius
            val y = sin(angle) * centerRadius
            point.x = x
            // Stored here for hit-testing, so touches are matched against the positions from the
            // most recent frame.
            point.y = y;
            val item = point.orbitItem
            val isPressed = index == pressedItemIndex

            // 绘制背景
            paint.style = Paint.Style.FILL
            // The paint style is reset to FILL because drawOrbit left it as STROKE.
            paint.color = if (isPressed) item.pressedBackgroundColor else item.backgroundColor
            canvas.drawCircle(x, y, itemRadius, paint)

            // 绘制文本或图标
            val text = item.text
            // An icon takes precedence; text is drawn only for items with no icon.
            if (item.icon != null) {
                drawIcon(canvas, item, isPressed, x, y, angle)
            } else if (text != null) {
                drawText(canvas, text, x, y)
            }
        }
    }

    private fun drawIcon(canvas: Canvas, item: OrbitItem, isPressed: Boolean, x: Float, y: Float, angle: Float) {
        // The pressed icon is used only when one is set, otherwise the normal icon is shown.
        val icon = if (isPressed) item.pressedIcon ?: item.icon else item.icon
        // The default size equals the item radius, so the icon spans half the item's diameter.
        val iconWidth = item.iconWidth ?: itemRadius.toInt()
        val iconHeight = item.iconHeight ?: itemRadius.toInt()

        // Each offset is subtracted from its own edge, so a positive iconLeftOffset pushes the
        // left edge further left and widens the icon.
        val iconLeft = -iconWidth / 2 - (item.iconLeftOffset ?: 0)
        val iconTop = -iconHeight / 2 - (item.iconTopOffset ?: 0)
        val iconRight = iconWidth / 2 - (item.iconRightOffset ?: 0)
        val iconBottom = iconHeight / 2 - (item.iconBottomOffset ?: 0)

        iconRect.set(iconLeft, iconTop, iconRight, iconBottom)
        icon?.bounds = iconRect

        canvas.save()
        canvas.translate(x, y)
        // Adding 90° to the item's angle turns the icon's top to face away from the ring's centre;
        // an item at angle 0, on the right, has its top pointing right.
        canvas.rotate(90 + angle * 180 / Math.PI.toFloat())
        icon?.draw(canvas)
        canvas.restore()
    }

    private fun drawText(canvas: Canvas, text: String, x: Float, y: Float) {
        paint.color = textColor
        paint.textSize = textSize
        paint.textAlign = Paint.Align.CENTER

        val textX = x
        // ascent is negative, so this shifts the baseline down by half the text height: ascent −22
        // and descent 6 move it by +8, which centres the text on y.
        val textY = y - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(text, textX, textY, paint)
    }

    private fun updatePressedItem(x: Float, y: Float) {
        // Centres are NaN until the first draw after showItems, and any comparison with NaN is
        // false, so nothing can be pressed before the items are drawn.
        val newPressedItem = orbitItemPoints.indexOfFirst { point ->
            val distance = sqrt((point.x - x) * (point.x - x) + (point.y - y) * (point.y - y))
            distance < itemRadius
        }

        // The listener hears only about changes, so moving inside the same item sends nothing.
        if (newPressedItem != lastPressedItemIndex) {
            // 释放上一个按下的项
            if (lastPressedItemIndex != -1) {
                onItemPressStateChangeListener?.onItemPressStateChanged(this, lastPressedItemIndex, false)
            }
            // 按下新的项
            if (newPressedItem != -1) {
                onItemPressStateChangeListener?.onItemPressStateChanged(this, newPressedItem, true)
            }
            lastPressedItemIndex = newPressedItem
        }
        pressedItemIndex = newPressedItem
        invalidate()
    }

    /**
     * Called at the end of each gesture so the last reported press gets its matching false.
     */
    private fun releasePressedItem() {
        if (lastPressedItemIndex != -1) {
            // 释放上一个按下的项
            onItemPressStateChangeListener?.onItemPressStateChanged(this, lastPressedItemIndex, false)
            lastPressedItemIndex = -1
        }
        pressedItemIndex = -1
    }

    private fun handleClickTap(x: Float, y: Float) {
        if (orbitItemPoints.isEmpty()) return

        // If item circles overlap, the earliest item in list order wins.
        val clickedItem = orbitItemPoints.firstOrNull { point ->
            val distance = sqrt((point.x - x) * (point.x - x) + (point.y - y) * (point.y - y))
            distance < itemRadius
        }

        clickedItem?.let { orbitItemPoint ->
            onItemClickListener?.onItemClick(this, orbitItemPoint.orbitItem)
        }
    }

    private fun handleLongPress(x: Float, y: Float) {
        // Receives the down point captured by the runnable, not the finger's current position.
        if (orbitItemPoints.isEmpty()) return

        val clickedItem = orbitItemPoints.firstOrNull { point ->
            val distance = sqrt((point.x - x) * (point.x - x) + (point.y - y) * (point.y - y))
            distance < itemRadius
        }

        clickedItem?.let { orbitItemPoint ->
            onItemLongClickListener?.onItemLongClick(this, orbitItemPoint.orbitItem)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        onItemLongClickListener = listener
    }

    fun setOnItemPressStateChangeListener(listener: OnItemPressStateChangeListener) {
        onItemPressStateChangeListener = listener
    }

    fun showItems(items: List<OrbitItem>) {
        // 用新项目替换轨道上的点，坐标在绘制时计算
        orbitItemPoints.clear()
        // Positions are unknown until drawItems runs, so NaN marks them as not yet placed.
        orbitItemPoints.addAll(
            items.map { item ->
                OrbitItemPoint().apply {
                    x = Float.NaN
                    y = Float.NaN
                    this.orbitItem = item
                }
            }
        )
        invalidate()
    }
}
