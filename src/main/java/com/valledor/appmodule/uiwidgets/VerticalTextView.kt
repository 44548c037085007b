/*
 * Draws one line of text rotated so that it reads from bottom to top. onMeasure sizes the view
 * from the paint's line height and the text's measured width, and onDraw centers the rotated line
 * across the width using the same line height. setText must trigger both again, because the size
 * depends on the text.
 */
package com.valledor.appmodule.uiwidgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.valledor.appmodule.R

import kotlin.math.ceil

/**
 * 自定义视图，用于以垂直方向显示文本。
 *
 * 自定义的 View 组件，实现了文本的垂直方向显示。
 *
 */
class VerticalTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private var text: String = ""
    private val textBounds = Rect()

    init {

        // 初始化画笔设置
        paint.isAntiAlias = true  // 开启抗锯齿

        // 获取自定义属性
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalTextView, 0, 0)
        // A missing text attribute yields an empty string, which measures to zero length.
        text = a.getString(R.styleable.VerticalTextView_vtv_text) ?: ""                      // 从 XML 布局文件获取文本
        paint.textSize = a.getDimension(R.styleable.VerticalTextView_vtv_textSize, context.resources.getDimension(R.dimen.sp14))  // 从 XML 布局文件获取文本大小
        paint.color = a.getColor(R.styleable.VerticalTextView_vtv_textColor, context.getColor(R.color.gray64))  // 从 XML 布局文件获取文本颜色
        a.recycle()                                    // 回收资源
    }

    /**
     * 负责绘制视图的内容。
     * @param canvas 用于绘制内容的画布。
     */
    override fun onDraw(canvas: Canvas) {
        // save and restore bracket the translate and rotate so the transform does not affect later
        // drawing on this canvas.
        canvas.save()

        val fontMetrics: Paint.FontMetrics = paint.fontMetrics
        val textHeight = fontMetrics.bottom - fontMetrics.top
        // Centers the line across the width: with a width of 40 and a line height of 20, the
        // offset is 10, so the line fills 10 to 30.
        val scrollHalf: Float = (getWidth() - textHeight) / 2.0f
        // The origin moves to the bottom edge above the bottom padding. After the -90 degree
        // rotation, local x points up and local y points right, so the text starts at the bottom
        // and runs upward.
        canvas.translate(scrollHalf, getHeight().toFloat() - paddingBottom)
        canvas.rotate(-90.0f)

        // ascent is negative, so -ascent puts the baseline that far right of the offset and places
        // the ascent line at the left edge of the centered band.
        canvas.drawText(text, 0, text.length, 0.0f, -paint.ascent(), paint)

        canvas.restore()
    }

    /**
     * 测量视图的大小。
     */
    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        paint.getTextBounds(text, 0, text.length, textBounds)

        val fontMetrics: Paint.FontMetrics = paint.fontMetrics
        val textHeight = (fontMetrics.bottom - fontMetrics.top)

        // Rounding up keeps a fractional line height from being cut: 18.4 becomes 19 pixels of
        // width before padding.
        val textWidth = ceil(textHeight).toInt()

        val paddingWidth: Int = paddingLeft +
                textWidth +
                paddingRight

        // The text's advance width becomes the height; for example, 50.2 rounds up to 51 pixels
        // plus top and bottom padding.
        val textLength: Int = ceil(paint.measureText(text)).toInt()
        val paddingHeight: Int = paddingTop +
                textLength +
                paddingBottom

        // The measure specs are not consulted, so the size comes only from the text, paint and
        // padding.
        setMeasuredDimension(paddingWidth, paddingHeight)

    }

    /**
     * 设置新的文本内容，并刷新视图。
     */
    fun setText(text: String) {
        this.text = text
        // requestLayout is needed because the measured height depends on the text length;
        // invalidate alone would redraw at the old size.
        requestLayout()  // 请求重新布局，适用于文本尺寸变化
        invalidate()     // 更新 UI
    }

}
