/*
 * Draws a vertical list of steps, each a circle with a label to its right, joined by line
 * segments, and reveals them up to a current progress value. Per-step visibility, completion and
 * alpha live in stepItems. The forward and backward animators in setProgress change these values,
 * or updateStepStatesImmediate sets them at once, and onDraw and the touch hit-testing read them.
 * Measured height follows currentProgress, so progress changes request layout. Only one progress
 * animation runs at a time, and getStepCenterY supplies the row positions used by drawing,
 * animation and click detection alike.
 */
package com.valledor.common.uiwidgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import kotlin.math.abs
import kotlin.math.max

/**
 * 纵向步骤进度条
 */
class VerticalStepView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Mutable state for one step. isVisible and the two alphas change separately during
     * animations, so a step can be visible yet fully transparent. onDraw draws a step when it is
     * visible or its circle alpha is still above zero.
     */
    data class StepItem(
        var text: String,
        var isCompleted: Boolean = false,
        var isVisible: Boolean = false,
        var textAlpha: Float = 0f,
        var circleAlpha: Float = 0f,
    )

    // 圆点相关属性
    private var circleRadius = 6f
    /**
     * These defaults are raw pixels, used only when the XML attribute is absent; getDimension also
     * returns pixels.
     */
    private var circleStrokeWidth = 2f
    private var circleColor = Color.BLUE

    // 线条相关属性
    private var lineColor = Color.BLUE
    private var lineWidth = 2f

    // 文本相关属性
    private var textSize = 26f
    private var currentTextColor = Color.BLACK
    private var normalTextColor = Color.GRAY
    /**
     * Gap between the circle's right edge and the start of the label (textX = circleX +
     * circleRadius + textMarginStart).
     */
    private var textMarginStart = 16f

    // 完成图标相关属性
    private var completedIconDrawable: Drawable? = null
    /**
     * Distance from the right padding edge to the icon's right edge; the icon is right-aligned in
     * drawStep.
     */
    private var completedIconMarginEnd = 0f
    private var completedIconWidth = 36f
    private var completedIconHeight = 36f

    // 步骤间距
    private var stepVerticalSpacing = 72f
    /**
     * Length in ms of one progress change; the staged sub-animations use fractions of it (half,
     * quarter, three quarters).
     */
    private var animationDuration = 300L

    // 画笔
    private val circlePaint =
        android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    /**
     * Shared base paints. Drawing copies them before setting alpha or style, so a fading step
     * never changes these instances.
     */
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val currentTextPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private val normalTextPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)

    // 步骤数据
    private val stepItems = mutableListOf<StepItem>()
    /**
     * One-based count of revealed steps; the step at index currentProgress - 1 is the current one.
     * 0 means nothing has been set yet, both initially and after clearSteps.
     */
    private var currentProgress = 0

    // 动画相关
    private var isAnimating = false
    /**
     * Held so clearSteps can cancel a progress animation that is still running.
     */
    private var runningAnimatorSet: AnimatorSet? = null

    // 线条动画数据
    data class LineAnimation(
        val fromY: Float,
        val toY: Float,
        var progress: Float = 0f,
        var isVisible: Boolean = false,
    )

    /**
     * Segments being grown or retracted. drawCompletedLines skips any static segment that matches
     * one of these within 1px, so a segment is never drawn twice.
     */
    private val lineAnimations = mutableListOf<LineAnimation>()

    // 点击监听器
    private var onStepClickListener: OnStepClickListener? = null
    /**
     * A press counts as a tap only if it moves less than this many pixels on both axes between
     * down and up.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastTouchY = 0f
    private var lastTouchX = 0f

    /**
     * Called with the step's state as it is at the moment of the tap.
     */
    interface OnStepClickListener {
        /**
         * 步骤点击回调
         * @param stepIndex 步骤索引（从0开始）
         * @param stepText 步骤文本
         * @param isCompleted 是否已完成
         * @param isVisible 是否可见
         */
        fun onStepClick(stepIndex: Int, stepText: String, isCompleted: Boolean, isVisible: Boolean)
    }

    /**
     * Attributes must be read first, because setupPaints copies the resulting fields into the
     * paints.
     */
    init {
        initAttributes(attrs)
        setupPaints()
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // With no AttributeSet, as when the view is built in code, every field keeps its default.
        attrs?.let {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute throws.
            val a = context.obtainStyledAttributes(attrs, R.styleable.VerticalStepView)
            try {
                circleRadius = a.getDimension(
                    R.styleable.VerticalStepView_circleRadius,
                    circleRadius
                )
                circleStrokeWidth =
                    a.getDimension(
                        R.styleable.VerticalStepView_circleStrokeWidth,
                        circleStrokeWidth
                    )
                circleColor = a.getColor(R.styleable.VerticalStepView_circleColor, circleColor)

                lineColor = a.getColor(R.styleable.VerticalStepView_lineColor, lineColor)
                lineWidth =
                    a.getDimension(R.styleable.VerticalStepView_lineWidth, lineWidth)

                textSize = a.getDimension(R.styleable.VerticalStepView_textSize, textSize)
                currentTextColor = a.getColor(
                    R.styleable.VerticalStepView_currentTextColor,
                    currentTextColor
                )
                normalTextColor =
                    a.getColor(R.styleable.VerticalStepView_normalTextColor, normalTextColor)
                textMarginStart =
                    a.getDimension(R.styleable.VerticalStepView_textMarginStart, textMarginStart)

                // 完成图标属性
                a.getResourceId(R.styleable.VerticalStepView_completedIcon, -1).let {
                    // -1 marks an unset attribute. The drawable then stays null, which turns off
                    // icon drawing and changes the width and touch-area calculations.
                    if (it != -1) {
                        completedIconDrawable = ContextCompat.getDrawable(context,it)
                    }
                }
                completedIconWidth = a.getDimension(
                    R.styleable.VerticalStepView_completedIconWidth,
                    completedIconWidth
                )
                completedIconHeight = a.getDimension(
                    R.styleable.VerticalStepView_completedIconHeight,
                    completedIconHeight
                )
                completedIconMarginEnd = a.getDimension(
                    R.styleable.VerticalStepView_completedIconMarginEnd,
                    completedIconMarginEnd
                )

                stepVerticalSpacing = a.getDimension(
                    R.styleable.VerticalStepView_stepVerticalSpacing,
                    stepVerticalSpacing
                )
                // The duration is read as an integer number of ms and widened to Long.
                animationDuration = a.getInteger(
                    R.styleable.VerticalStepView_animationDuration,
                    animationDuration.toInt()
                ).toLong()
            } finally {
                a.recycle()
            }
        }
    }

    /**
     * Runs once at construction. The public setters later update both the field and the matching
     * paint.
     */
    private fun setupPaints() {
        circlePaint.apply {
            color = circleColor
            // STROKE gives a hollow ring; drawStep switches a copy to FILL for completed steps.
            style = Paint.Style.STROKE
            strokeWidth = circleStrokeWidth
        }

        linePaint.apply {
            color = lineColor
            strokeWidth = lineWidth
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND // 圆角线条
        }

        currentTextPaint.apply {
            color = currentTextColor
            textSize = this@VerticalStepView.textSize
            typeface = Typeface.DEFAULT
        }

        normalTextPaint.apply {
            color = normalTextColor
            textSize = this@VerticalStepView.textSize
            typeface = Typeface.DEFAULT
        }
    }

    /**
     * 添加步骤
     */
    fun addStepItem(text: String) {
        // A new step starts hidden with zero alpha, so it shows only once progress reaches it.
        // Layout is requested because the measured width depends on the longest text.
        stepItems.add(StepItem(text))
        requestLayout()
    }

    /**
     * 更新步骤文本
     */
    fun updateStepItem(index: Int, newText: String) {
        // Out-of-range indices are ignored silently.
        if (index in stepItems.indices) {
            stepItems[index].text = newText
            requestLayout()
        }
    }

    /**
     * 设置当前进度（带动画）
     */
    fun setProgress(progress: Int, animated: Boolean = true) {
        // Requires at least one step: with an empty list the range 1..0 is empty and coerceIn
        // throws. With 5 steps, 9 becomes 5 and 0 becomes 1.
        val newProgress = progress.coerceIn(1, stepItems.size)
        // Requests made while an animation runs are dropped, not queued.
        if (newProgress == currentProgress || isAnimating) return

        val oldProgress = currentProgress
        currentProgress = newProgress

        // Growing progress requests layout before animating, so the view is already tall enough
        // for the new row. Shrinking waits until the backward animation ends, so fading rows stay
        // inside the bounds.
        if (newProgress > oldProgress) {
            requestLayout()
        }

        if (animated) {
            when {
                newProgress > oldProgress -> animateProgressForward(oldProgress, newProgress)
                newProgress < oldProgress -> animateProgressBackward(oldProgress, newProgress)
            }
        } else {
            // Without animation every step is set straight from currentProgress.
            updateStepStatesImmediate()
            requestLayout()
        }
    }

    /**
     * 向前推进动画：线条延展 -> 圆点淡入 -> 文本淡入
     */
    private fun animateProgressForward(fromProgress: Int, toProgress: Int) {
        // This flag makes setProgress ignore further calls until the set's end listener clears it.
        isAnimating = true
        val animatorSet = AnimatorSet().also { runningAnimatorSet = it }
        val animators = mutableListOf<Animator>()

        // The previous current step becomes completed, shown as a filled circle with the icon. On
        // the first call fromProgress is 0, so nothing is marked.
        if (fromProgress > 0 && fromProgress <= stepItems.size) {
            stepItems[fromProgress - 1].isCompleted = true
        }

        // 线条动画：从上一步骤延展到目标步骤
        if (toProgress > 1 && toProgress <= stepItems.size) {
            val fromY =
                getStepCenterY(toProgress - 2) + circleRadius
            val toY = getStepCenterY(toProgress - 1) - circleRadius
            val lineAnimation = LineAnimation(fromY, toY, 0f, false)
            // Only this one segment is drawn animated, so earlier entries are discarded.
            lineAnimations.clear()
            lineAnimations.add(lineAnimation)
            val lineAnim = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = animationDuration
                addUpdateListener { animation ->
                    lineAnimation.progress = animation.animatedValue as Float
                    // Visibility is set on the first update, so drawAnimatedLines skips the
                    // segment until the animator actually ticks.
                    lineAnimation.isVisible = true
                    invalidate()
                }
            }
            animators.add(lineAnim)
        }

        // 圆点与文本淡入动画
        val targetIndex = toProgress - 1
        if (targetIndex >= 0 && targetIndex < stepItems.size) {
            val targetStep = stepItems[targetIndex]
            // Marked visible at once, but both alphas are 0, so nothing draws until the fades run.
            targetStep.isVisible = true

            val circleAlphaAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = animationDuration / 2
                startDelay = animationDuration / 2
                addUpdateListener { animation ->
                    targetStep.circleAlpha = animation.animatedValue as Float
                    invalidate()
                }
            }
            animators.add(circleAlphaAnimator)

            val textAlphaAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = animationDuration / 2
                startDelay = (animationDuration * 3) / 4
                addUpdateListener { animation ->
                    targetStep.textAlpha = animation.animatedValue as Float
                    invalidate()
                }
            }
            animators.add(textAlphaAnimator)
        }

        // All animators start together; their start delays create the line, circle, text order.
        animatorSet.playTogether(animators)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // When the set ends, the animated segment is dropped and updateStepStatesImmediate
                // resets every step to currentProgress. drawCompletedLines then draws the segment
                // as a static line.
                isAnimating = false
                lineAnimations.clear()
                updateStepStatesImmediate()
            }
        })

        animatorSet.start()
    }

    /**
     * 后退动画：文本淡出 -> 圆点淡出 -> 线条收缩
     */
    private fun animateProgressBackward(fromProgress: Int, toProgress: Int) {
        // Same blocking flag as the forward path; it is cleared in the end listener or in the
        // no-animator branch.
        isAnimating = true
        val animatorSet = AnimatorSet().also { runningAnimatorSet = it }
        val animators = mutableListOf<Animator>()

        // Loops over the 0-based indices past the new current step. From 5 back to 2, indices 2, 3
        // and 4 fade out.
        for (i in toProgress until fromProgress) {
            if (i < stepItems.size) {
                val step = stepItems[i]
                step.isCompleted = false
                // Fades start from the current alpha, not 1, so a partly faded step does not jump.
                val textAlphaAnimator = ValueAnimator.ofFloat(step.textAlpha, 0f).apply {
                    duration = animationDuration / 2
                    addUpdateListener { animation ->
                        step.textAlpha = animation.animatedValue as Float
                        invalidate()
                    }
                }
                animators.add(textAlphaAnimator)
                val circleAlphaAnimator = ValueAnimator.ofFloat(step.circleAlpha, 0f).apply {
                    duration = animationDuration / 2
                    // Timing with duration D: text 0..D/2, circle D/4..3D/4, line D/2..D. Text
                    // disappears first and the line retracts last.
                    startDelay = animationDuration / 4
                    addUpdateListener { animation ->
                        step.circleAlpha = animation.animatedValue as Float
                        invalidate()
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // isVisible is cleared only after the circle has faded. Until then
                            // onDraw keeps drawing the step through its circleAlpha check.
                            step.isVisible = false
                        }
                    })
                }
                animators.add(circleAlphaAnimator)
            }
        }

        // Segment i joins step i-1 to step i. Each removed step's segment starts fully drawn and
        // retracts toward its upper end. currentProgress already equals toProgress, so
        // drawCompletedLines no longer draws these segments statically.
        if (toProgress in 1..<fromProgress) {
            lineAnimations.clear()
            for (i in toProgress until fromProgress) {
                if (i < stepItems.size) {
                    val fromY =
                        getStepCenterY(i - 1) + circleRadius
                    val toY = getStepCenterY(i) - circleRadius
                    val lineAnimation = LineAnimation(fromY, toY, 1f, true)
                    lineAnimations.add(lineAnimation)
                    val lineAnim = ValueAnimator.ofFloat(1f, 0f).apply {
                        duration = animationDuration / 2
                        this.startDelay = animationDuration / 2
                        addUpdateListener { animation ->
                            lineAnimation.progress = animation.animatedValue as Float
                            invalidate()
                        }
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                lineAnimation.isVisible = false
                            }
                        })
                    }
                    animators.add(lineAnim)
                }
            }
        }

        // The new current step loses its completed state and is drawn as a hollow ring without the
        // icon.
        if (toProgress in 1..stepItems.size) {
            stepItems[toProgress - 1].isCompleted = false
        }

        // With no animators, for example when every index is past the list, the flag is reset and
        // layout is requested at once.
        if (animators.isNotEmpty()) {
            animatorSet.playTogether(animators)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    lineAnimations.clear()
                    // 后退动画结束后重新布局
                    requestLayout()
                }
            })
            // The end listener requests layout, so the height shrinks only after the rows have
            // faded.
            animatorSet.start()
        } else {
            isAnimating = false
            // 没有动画时也要重新布局
            requestLayout()
        }
    }

    /**
     * For example, currentProgress 3 marks indices 0 and 1 completed, shows indices 0–2 at full
     * alpha, and hides the rest. With 0, every step is hidden.
     */
    private fun updateStepStatesImmediate() {
        stepItems.forEachIndexed { index, step ->
            // 当前进度之前的步骤都应该是已完成状态
            step.isCompleted = index < currentProgress - 1
            // 当前进度点及之前的步骤显示，之后的步骤隐藏
            step.isVisible = index < currentProgress
            step.textAlpha = if (step.isVisible) 1f else 0f
            step.circleAlpha = if (step.isVisible) 1f else 0f
        }
        lineAnimations.clear()
        invalidate()
    }

    /**
     * Height depends on currentProgress, so the view grows and shrinks as steps are revealed.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 1. 测量预测宽度
        val desiredWidth = calculateDesiredWidth()

        // 2. 根据 currentProgress 测量预测高度
        val desiredHeight = calculateDesiredHeight()

        // 3. 确定最终的宽度和高度（考虑父布局的限制）
        val width = resolveSize(desiredWidth, widthMeasureSpec)
        // resolveSize keeps the desired size under AT_MOST up to the limit and uses the parent's
        // size under EXACTLY.
        val height = resolveSize(desiredHeight, heightMeasureSpec)

        // 4. 设置 View 的最终尺寸
        setMeasuredDimension(width, height)
    }

    /**
     * Lines are drawn first, so circles and text paint over them.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制已完成的静态线条
        drawCompletedLines(canvas)

        // 绘制动画线条
        drawAnimatedLines(canvas)

        // 绘制步骤
        stepItems.forEachIndexed { index, step ->
            if (step.isVisible || step.circleAlpha > 0) {
                // Steps still fading out draw until their circle alpha reaches 0.
                drawStep(canvas, index, step)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // ACTION_DOWN: 记录触摸开始时的坐标
                // 必须返回 true 才能接收后续的 MOVE 和 UP 事件
                lastTouchX = event.x
                lastTouchY = event.y
                // Returning true on down is what delivers the later UP event to this view.
                return true
            }

            MotionEvent.ACTION_UP -> {
                val upX = event.x
                val upY = event.y

                // 计算用户按下和抬起之间的位移距离 (Delta)
                val deltaX = abs(upX - lastTouchX)
                val deltaY = abs(upY - lastTouchY)

                // 只有当位移小于 touchSlop (判定为点击，非滑动) 时才执行处理
                if (deltaX < touchSlop && deltaY < touchSlop) {
                    // A tap is judged on the up position against the recorded down position; a
                    // drag past touchSlop is ignored.
                    handleClick(upX, upY)
                }
                // UP is consumed whether or not it counted as a tap.
                return true
            }

            // A cancelled gesture is consumed without any click.
            MotionEvent.ACTION_CANCEL -> return true
        }
        // Other actions, such as MOVE, go to the default View handling.
        return super.onTouchEvent(event)
    }

    /**
     * 绘制动画线条 - 绘制到指定的progress位置
     */
    private fun drawAnimatedLines(canvas: Canvas) {
        // The circle center sits half the wider of stroke and line width inside the left padding,
        // so the stroke is not cut off.
        val circleX = paddingLeft + circleRadius + maxOf(circleStrokeWidth, lineWidth) / 2
        lineAnimations.forEach { lineAnimation ->
            if (lineAnimation.isVisible && lineAnimation.progress > 0f) {
                // Interpolated lower end. For example, fromY 98, toY 158 and progress 0.5 give 128
                // and alpha 127.
                val currentToY =
                    lineAnimation.fromY + (lineAnimation.toY - lineAnimation.fromY) * lineAnimation.progress
                val alpha = (lineAnimation.progress * 255).toInt().coerceIn(0, 255)
                // A copy is made each frame so the shared linePaint keeps full alpha.
                val animatedLinePaint = Paint(linePaint).apply { this.alpha = alpha }
                canvas.drawLine(
                    circleX, lineAnimation.fromY,
                    circleX, currentToY, animatedLinePaint
                )
            }
        }
    }

    /**
     * 绘制已完成的静态线条
     */
    private fun drawCompletedLines(canvas: Canvas) {
        val circleX = paddingLeft + circleRadius + maxOf(circleStrokeWidth, lineWidth) / 2
        // Segment i joins step i-1 and step i. With currentProgress 4, segments 1–3 connect
        // indices 0–3, and each is drawn only if its upper step is completed.
        for (i in 1 until currentProgress) {
            if (i < stepItems.size && stepItems[i - 1].isCompleted) {
                val fromY = getStepCenterY(i - 1) + circleRadius
                val toY = getStepCenterY(i) - circleRadius
                // A static segment is skipped when an animated one covers the same endpoints
                // within 1px.
                val hasAnimatedLine = lineAnimations.any { lineAnimation ->
                    lineAnimation.isVisible &&
                            abs(lineAnimation.fromY - fromY) < 1f &&
                            abs(lineAnimation.toY - toY) < 1f
                }
                if (!hasAnimatedLine) {
                    canvas.drawLine(circleX, fromY, circleX, toY, linePaint)
                }
            }
        }
    }

    private fun drawStep(canvas: Canvas, index: Int, step: StepItem) {
        val stepCenterY = getStepCenterY(index)
        val circleX = paddingLeft + circleRadius + maxOf(circleStrokeWidth, lineWidth) / 2
        // 绘制圆圈
        if (step.circleAlpha > 0) {
            val paint = Paint(circlePaint).apply {
                alpha = (step.circleAlpha * 255).toInt().coerceIn(0, 255)
                // Completed steps get a filled circle; the others get a ring.
                style = if (step.isCompleted) Paint.Style.FILL else Paint.Style.STROKE
            }

            canvas.drawCircle(circleX, stepCenterY, circleRadius, paint)
        }

        // 绘制文本
        if (step.textAlpha > 0) {
            val textX = circleX + circleRadius + textMarginStart
            // The current step uses the current-text paint; every other step uses the normal
            // paint.
            val paint =
                if (index == currentProgress - 1) currentTextPaint else normalTextPaint
            val textPaint = TextPaint(paint)

            // 设置文本透明度
            val alpha = (step.textAlpha * 255).toInt().coerceIn(0, 255)
            textPaint.alpha = alpha

            // 文本垂直居中对齐
            val fontMetrics = textPaint.fontMetrics
            // Centers the text box on the circle. fontMetrics.top is negative, so with top -30 and
            // bottom 8 the baseline sits 11px below the center.
            val textY = stepCenterY - (fontMetrics.top + fontMetrics.bottom) / 2

            canvas.drawText(step.text, textX, textY, textPaint)

            // 绘制完成图标
            if (step.isCompleted && step.textAlpha > 0 && completedIconDrawable != null) {
                // Uses the laid-out width, so the icon sits against the right padding edge.
                val iconX = width - paddingRight - completedIconMarginEnd - completedIconWidth
                val iconY = stepCenterY - completedIconHeight / 2

                completedIconDrawable?.let {
                    it.setBounds(
                        iconX.toInt(),
                        iconY.toInt(),
                        (iconX + completedIconWidth).toInt(),
                        (iconY + completedIconHeight).toInt()
                    )

                    // The icon fades together with its label.
                    val iconAlpha = (step.textAlpha * 255).toInt().coerceIn(0, 255)
                    it.alpha = iconAlpha

                    it.draw(canvas)
                }
            }
        }
    }

    /**
     * 计算指定步骤点的中心Y坐标
     */
    private fun getStepCenterY(
        index: Int,
    ): Float {
        // Row positions depend only on metrics and index, not on progress. The first row's box is
        // the larger of the circle diameter and the text line height, so its center sits half that
        // below paddingTop. For example, paddingTop 0, radius 6 and text height 40 give a first
        // center of 20, and index 2 sits at 20 + 2*72 = 164.
        val fontMetrics = currentTextPaint.fontMetrics
        val maxPointHeight =
            max(circleRadius * 2, fontMetrics.bottom - fontMetrics.top)
        val firstCenterY = paddingTop + maxPointHeight / 2f
        return firstCenterY + (index * stepVerticalSpacing)
    }

    private fun calculateDesiredWidth(): Int {
        if (stepItems.isEmpty()) {
            // With no steps the view reserves 48dp plus padding.
            return paddingLeft + paddingRight + 48f.dpToPx().toInt()
        }

        // Both paints are measured, and the larger width is kept for each label.
        val maxTextWidth = stepItems.maxOfOrNull { step ->
            val currentWidth = currentTextPaint.measureText(step.text)
            val normalWidth = normalTextPaint.measureText(step.text)
            max(currentWidth, normalWidth)
        } ?: 0f

        val circleWidth = circleRadius * 2 + max(circleStrokeWidth, lineWidth) / 2

        // Space for the icon and its margin, or an 8dp gap when no icon is set.
        val completedIconAreaWidth =
            if (completedIconDrawable != null) completedIconWidth + completedIconMarginEnd else 8f.dpToPx()

        return (paddingLeft
                + circleWidth
                + maxTextWidth
                + textMarginStart
                + completedIconAreaWidth
                + paddingRight).toInt()
    }

    /**
     * 根据当前进度计算期望高度
     */
    private fun calculateDesiredHeight(): Int {
        // At least one row is counted, so a list with progress 0 is still one row tall.
        val visibleSteps = max(1, currentProgress)
        if (stepItems.isEmpty()) {
            return paddingTop + paddingBottom + 48f.dpToPx().toInt()
        }

        val fontMetrics = currentTextPaint.fontMetrics
        val textHeight = fontMetrics.bottom - fontMetrics.top
        val lastCircleHeight = max(circleRadius * 2, textHeight)

        // For example, padding 0, spacing 72, progress 3 and row height 40 give 2*72 + 40 = 184.
        val height =
            paddingTop + ((visibleSteps - 1) * stepVerticalSpacing) + lastCircleHeight + paddingBottom

        return height.toInt()
    }

    private fun Float.dpToPx(): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            resources.displayMetrics
        )
    }

    fun setCurrentTextColor(color: Int) {
        currentTextColor = color
        currentTextPaint.color = color
        invalidate()
    }

    fun setNormalTextColor(color: Int) {
        normalTextColor = color
        normalTextPaint.color = color
        invalidate()
    }

    fun setCircleColor(color: Int) {
        circleColor = color
        circlePaint.color = color
        invalidate()
    }

    fun setLineColor(color: Int) {
        lineColor = color
        linePaint.color = color
        invalidate()
    }

    /**
     * Text size changes both width and row height, so a new layout is requested.
     */
    fun setStepTextSize(size: Float) {
        textSize = size
        currentTextPaint.textSize = size
        normalTextPaint.textSize = size
        requestLayout()
    }

    /**
     * Radius affects width, height and every row position, so a new layout is requested.
     */
    fun setCircleRadius(radius: Float) {
        circleRadius = radius
        requestLayout()
    }

    fun getCurrentProgress(): Int = currentProgress
    fun getStepCount(): Int = stepItems.size
    fun isAnimating(): Boolean = isAnimating

    /**
     * Passing null removes the listener, and handleClick then skips hit-testing.
     */
    fun setOnStepClickListener(listener: OnStepClickListener?) {
        this.onStepClickListener = listener
    }

    /**
     * 使用函数式方式设置步骤点击监听器
     */
    fun setOnStepClickListener(listener: (Int, String, Boolean, Boolean) -> Unit) {
        // Wraps the lambda so handleClick calls one interface for both setter forms.
        this.onStepClickListener = object : OnStepClickListener {
            override fun onStepClick(
                stepIndex: Int,
                stepText: String,
                isCompleted: Boolean,
                isVisible: Boolean,
            ) {
                listener(
                    stepIndex,
                    stepText,
                    isCompleted,
                    isVisible
                )
            }
        }
    }

    /**
     * 根据坐标查找被点击的步骤索引
     * @return 步骤索引，如果未找到返回-1
     */
    private fun findClickedStep(x: Float, y: Float): Int {
        // Rows are scanned top to bottom and the first matching row wins. That matters when
        // stepVerticalSpacing is smaller than the touch height and neighbouring areas overlap.
        for (index in stepItems.indices) {
            val step = stepItems[index]

            // Hidden steps, and steps whose label has not started fading in, cannot be clicked.
            if (!step.isVisible || step.textAlpha <= 0) {
                continue
            }

            val stepCenterY = getStepCenterY(index)
            val clickableArea = getStepClickableArea(index, stepCenterY)

            // Coordinates are truncated to Int to match the Rect bounds.
            if (clickableArea.contains(x.toInt(), y.toInt())) {
                return index
            }
        }
        return -1
    }

    /**
     * 获取步骤的可点击区域
     * @param index 步骤索引
     * @param stepCenterY 步骤中心Y坐标
     * @return 步骤的可点击区域矩形
     */
    private fun getStepClickableArea(index: Int, stepCenterY: Float): Rect {
        val step = stepItems[index]
        val circleX = paddingLeft + circleRadius + max(circleStrokeWidth, lineWidth) / 2
        val textX = circleX + circleRadius + textMarginStart
        // The width is always measured with the current-text paint, whatever paint draws the
        // label.
        val textWidth = currentTextPaint.measureText(step.text)

        val fontMetrics = currentTextPaint.fontMetrics
        val textHeight = fontMetrics.bottom - fontMetrics.top
        // The touch height is the row's box plus 16dp, centered on the row.
        val touchHeight = max(circleRadius * 2, textHeight) + 16f.dpToPx()

        // The area starts 8dp left of the circle's left edge.
        val touchLeft = circleX - circleRadius - 8f.dpToPx()
        val touchTop = stepCenterY - touchHeight / 2
        // A completed step with an icon stretches to the right padding edge to include the icon.
        // Any other step ends 8dp after its text.
        val touchRight =
            if (step.isCompleted && completedIconDrawable != null) width - paddingRight else (textX + textWidth + 8f.dpToPx()).toInt()
        val touchBottom = stepCenterY + touchHeight / 2

        return Rect(
            touchLeft.toInt(),
            touchTop.toInt(),
            touchRight,
            touchBottom.toInt()
        )
    }

    private fun handleClick(x: Float, y: Float) {
        // With no listener or no steps there is nothing to report, so hit-testing is skipped.
        if (onStepClickListener == null || stepItems.isEmpty()) {
            return
        }

        val clickedIndex = findClickedStep(x, y)
        if (clickedIndex == -1) {
            return
        }

        val step = stepItems[clickedIndex]
        // The callback receives the step's state as it is at this moment, possibly mid-animation.
        onStepClickListener?.onStepClick(
            clickedIndex,
            step.text,
            step.isCompleted,
            step.isVisible
        )
    }

    fun getAnimationDuration(): Long {
        return animationDuration
    }

    fun clearSteps() {
        // The animation is cancelled first. AnimatorSet.cancel also delivers onAnimationEnd, so
        // its end listener runs before the lists are cleared here.
        runningAnimatorSet?.cancel()
        runningAnimatorSet = null
        stepItems.clear()
        lineAnimations.clear()
        // Back to 0, so the next setProgress animates forward from nothing and reveals step 1
        // without a line.
        currentProgress = 0
        // Reset explicitly, so setProgress works again even if no animation was running.
        isAnimating = false
        requestLayout()
    }
}
