/*
 * Sets the text color to one of two colors, chosen by whether ColorContrastUtils judges a bitmap's
 * extracted color to need a dark foreground. The two colors come from XML attributes read once at
 * construction.
 */
package com.valledor.appmodule.uiwidgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import com.valledor.appmodule.R
import com.valledor.appmodule.utils.ColorContrastUtils
import androidx.appcompat.widget.AppCompatTextView

/**
 * 根据背景自动调整文字颜色的文本控件
 */
class AutoContrastTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var lightTextColor: Int = Color.WHITE  // 浅色文字，对于深色背景（如黑色）
    private var darkTextColor: Int = Color.BLACK   // 深色文字，对于浅色背景（如白色）

    /**
     * Colors left unset in XML fall back to white for light text and black for dark text, matching
     * the field defaults.
     */
    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AutoContrastTextViewAttrs,
            0, 0
        ).apply {
            try {
                lightTextColor = getColor(R.styleable.AutoContrastTextViewAttrs_act_lightTextColor, Color.WHITE)
                darkTextColor = getColor(R.styleable.AutoContrastTextViewAttrs_act_darkTextColor, Color.BLACK)
            } finally {
                recycle()
            }
        }
    }

    /**
     * 根据背景图片自动调整文字颜色
     * @param bitmap 背景图片的Bitmap
     */
    fun adaptToBackground(bitmap: Bitmap) {
        try {
            // Nothing is cached, so each call extracts the color again; if any step throws, the
            // current text color is kept.
            val mainColor = ColorContrastUtils.extractDominantColor(bitmap)
            val useDarkText = ColorContrastUtils.shouldUseDarkForeground(mainColor)
            val contrastColor = if (useDarkText) darkTextColor else lightTextColor
            setTextColor(contrastColor)
        } catch (e: Exception) {
        }
    }
}
