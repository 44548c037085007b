/*
 * Paints a rounded bar whose left part is filled in proportion to a progress value from 0 to 100,
 * with a square leading edge until it is full. Colours, corner radius and progress are kept in
 * fields; every setter that changes them calls invalidateSelf, and draw scales each colour's own
 * alpha by the drawable's alpha.
 */
package com.valledor.common.uiwidgets

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class ProgressButtonBackground(
    private var backgroundColor: Int = Color.parseColor("#FFDADA"),
    private var progressColor: Int = Color.parseColor("#E60012"),
    private var cornerRadius: Float = 20f
) : Drawable() {
    
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clipPath = Path()
    /**
     * Kept separately because draw overwrites paint.alpha for each colour.
     */
    private var drawableAlpha = 255
    private var progress = 0
    
    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()
        
        // 绘制背景
        paint.color = backgroundColor
        // A colour alpha of 255 with drawableAlpha 128 gives 128; integer division truncates.
        paint.alpha = Color.alpha(backgroundColor) * drawableAlpha / 255
        canvas.drawRoundRect(0f, 0f, width, height, cornerRadius, cornerRadius, paint)
        
        // 绘制进度
        paint.color = progressColor
        paint.alpha = Color.alpha(progressColor) * drawableAlpha / 255
        canvas.save()
        clipPath.reset()
        // The clip keeps the progress fill inside the rounded outline, so its left corners match
        // the background.
        clipPath.addRoundRect(0f, 0f, width, height, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        // Width 200 at progress 30 gives a fill 60 wide.
        val progressWidth = width * progress / 100
        val rect = RectF(0f, 0f, progressWidth, height)
        
        // 绘制进度圆角矩形
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        
        // 如果进度小于100%，用矩形覆盖右侧圆角，使进度右边缘为直角
        if (progress < 100) {
            // This covers the fill's rounded right end with a square block cornerRadius wide: with
            // the fill at 60 and radius 20, the block spans 40 to 60. At progress 0 the block lies
            // left of the origin and is clipped away.
            canvas.drawRect(
                progressWidth - cornerRadius, 0f,
                progressWidth, height, paint
            )
        }
        canvas.restore()
    }
    
    override fun setAlpha(alpha: Int) {
        drawableAlpha = alpha
        paint.alpha = alpha
        invalidateSelf()
    }
    
    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }
    
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    
    // 设置进度 (0-100)
    fun setProgress(value: Int) {
        // Out-of-range values are clamped, so −5 becomes 0 and 150 becomes 100.
        progress = value.coerceIn(0, 100)
        invalidateSelf()
    }
    
    // 设置背景颜色
    fun setBackgroundColor(color: Int) {
        backgroundColor = color
        invalidateSelf()
    }
    
    // 设置进度颜色
    fun setProgressColor(color: Int) {
        progressColor = color
        invalidateSelf()
    }
    
    // 设置圆角
    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidateSelf()
    }
}
