/*
 * Lets the user drag a container view by touching one of its child views, and tells a short tap
 * apart from a drag. The touch listener set up in init records the start point and time on down.
 * It switches to dragging once movement passes the system touch slop, then moves the container by
 * raw-coordinate deltas clamped by the two bound helpers. On up it either performs a click or
 * reports the drag end. Parent size is cached in fields that are refreshed at first layout and on
 * each down, so the bounds use a recent parent size.
 */
package com.valledor.appmodule.helper

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

@SuppressLint("ClickableViewAccessibility")
class DraggableViewHelper(
    private val containerView: View,  // 要拖动的整个容器
    private val touchView: View       // 接收触摸事件的子View
) {
    private var parentWidth = 0
    private var parentHeight = 0
    /**
     * Last raw position of this gesture, in whole pixels; each drag step adds the difference from
     * the previous event, not from the start, to the container's position.
     */
    private var lastX = 0
    private var lastY = 0
    private var isDragging = false
    /**
     * Distance in pixels that starts a drag, taken from the system scaled touch slop; it is also
     * the largest movement a tap may have.
     */
    private val moveThreshold: Float
    // 点击判定阈值
    private val clickThreshold = 200 // 毫秒
    /**
     * Start time and raw start point of the gesture; unlike lastX/lastY they stay fixed during
     * moves, so both thresholds are measured from where the finger went down.
     */
    private var touchStartTime = 0L
    private var touchStartX = 0f
    private var touchStartY = 0f
    // 拖动结束回调
    private var onDragEndListener: ((x: Float, y: Float) -> Unit)? = null
    // 位置变化回调
    private var onPositionChangeListener: ((x: Float, y: Float) -> Unit)? = null

    init {
        // 确保触摸View可以接收点击事件
        touchView.isClickable = true
        touchView.isFocusable = true

        // 计算移动阈值（基于系统触摸灵敏度）
        val viewConfig = ViewConfiguration.get(touchView.context)
        moveThreshold = viewConfig.scaledTouchSlop.toFloat()

        // 监听布局变化以更新父容器尺寸
        touchView.viewTreeObserver.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateParentDimensions()
                // 移除监听器以避免重复调用
                touchView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Every branch returns true, so this listener consumes all events and the view's click
        // only fires through the performClick call below.
        touchView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 记录初始触摸位置和时间
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                    touchStartTime = System.currentTimeMillis()
                    touchStartX = event.rawX
                    touchStartY = event.rawY
                    isDragging = false

                    // 更新父容器尺寸
                    updateParentDimensions()
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    // 计算移动距离
                    val deltaX = Math.abs(event.rawX - touchStartX)
                    val deltaY = Math.abs(event.rawY - touchStartY)

                    // 如果移动超过阈值，开始拖动
                    if (!isDragging && (deltaX > moveThreshold || deltaY > moveThreshold)) {
                        isDragging = true
                    }

                    if (isDragging) {
                        // 计算新位置
                        val deltaXInt = event.rawX.toInt() - lastX
                        val deltaYInt = event.rawY.toInt() - lastY

                        val newX = containerView.x + deltaXInt
                        val newY = containerView.y + deltaYInt

                        val horizontalBounds = calculateHorizontalBounds()
                        val verticalBounds = calculateVerticalBounds()

                        val minX = horizontalBounds.first
                        val maxX = horizontalBounds.second
                        val minY = verticalBounds.first
                        val maxY = verticalBounds.second

                        // Example: parent 1080 wide, container 200 wide and margins 0 give x in
                        // [0, 880], so a newX of 900 is held at 880.
                        val safeX = newX.coerceIn(minX, maxX)
                        val safeY = newY.coerceIn(minY, maxY)

                        containerView.x = safeX
                        containerView.y = safeY

                        // 触发位置变化回调
                        onPositionChangeListener?.invoke(safeX, safeY)

                        // These are only updated while dragging, so the first drag step moves by
                        // the full distance from the down point, including the slop.
                        lastX = event.rawX.toInt()
                        lastY = event.rawY.toInt()
                    }
                    true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val touchEndTime = System.currentTimeMillis()
                    val touchDuration = touchEndTime - touchStartTime

                    // 计算总移动距离
                    val totalDeltaX = Math.abs(event.rawX - touchStartX)
                    val totalDeltaY = Math.abs(event.rawY - touchStartY)

                    // 如果是快速点击（不是拖动），处理点击
                    if (event.action == MotionEvent.ACTION_UP && !isDragging && touchDuration < clickThreshold &&
                        totalDeltaX < moveThreshold && totalDeltaY < moveThreshold) {
                        // 触发点击事件
                        touchView.performClick()
                    } else if (isDragging) {
                        // 拖动结束，通知当前位置
                        onDragEndListener?.invoke(containerView.x, containerView.y)
                    }

                    isDragging = false
                    true
                }

                else -> true
            }
        }

        // 将容器提升到最顶层
        containerView.post {
            // Set in a posted runnable so it runs on the next frame; the container then draws
            // above siblings with a lower z.
            containerView.z = Float.MAX_VALUE
        }
    }

    // 计算水平边界
    private fun calculateHorizontalBounds(): Pair<Float, Float> {
        // Margins come from the touch view's layout params, not the container's; with params that
        // are not margin params both default to 0.
        val leftMargin = (touchView.layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        val rightMargin = (touchView.layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.rightMargin ?: 0

        // 让入口View可以拖动到有效区域的外面一些
        val minX = -leftMargin.toFloat()  // 允许左侧拖出一些
        // Example: parent 1080, container 200 and right margin 16 give maxX 896, and left margin
        // 16 gives minX -16; if maxX falls below minX, both bounds collapse to 0.
        val maxX = (parentWidth - containerView.width + rightMargin).toFloat()  // 允许右侧拖出一些

        // 确保边界有效
        return if (minX <= maxX) Pair(minX, maxX) else Pair(0f, 0f)
    }

    // 计算垂直边界
    private fun calculateVerticalBounds(): Pair<Float, Float> {
        val topMargin = (touchView.layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        val bottomMargin = (touchView.layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

        // 让入口View可以拖动到有效区域的外面一些
        val minY = -topMargin.toFloat()  // 允许顶部拖出一些
        // Example: parent 1920, container 300 and bottom margin 20 give maxY 1640, and top margin
        // 20 gives minY -20.
        val maxY = (parentHeight - containerView.height + bottomMargin).toFloat()  // 允许底部拖出一些

        // 确保边界有效
        return if (minY <= maxY) Pair(minY, maxY) else Pair(0f, 0f)
    }

    /**
     * 更新父容器尺寸
     */
    private fun updateParentDimensions() {
        // Without a View parent the old sizes are kept (0 before any layout); a parent width of 0
        // makes maxX negative whenever the container is wider than its right margin, so the bounds
        // collapse to 0.
        val parent = containerView.parent as? View ?: return

        parentWidth = parent.width
        parentHeight = parent.height
    }

    /**
     * 设置拖动结束监听器
     */
    fun setOnDragEndListener(listener: (x: Float, y: Float) -> Unit) {
        this.onDragEndListener = listener
    }

    /**
     * 设置位置变化监听器
     */
    fun setOnPositionChangeListener(listener: (x: Float, y: Float) -> Unit) {
        this.onPositionChangeListener = listener
    }

    /**
     * 程序化更新位置
     */
    fun updatePosition(x: Float, y: Float) {
        // Sets the position directly, with no clamping and without calling the position listener.
        containerView.x = x
        containerView.y = y
    }

    /**
     * 重置位置到默认
     */
    fun resetPosition() {
        // Puts the container at the parent's left and top edge; unlike updatePosition, this
        // notifies the position listener.
        containerView.x = 0f  // 重置为原始位置
        containerView.y = 0f
        onPositionChangeListener?.invoke(0f, 0f)
    }
}
