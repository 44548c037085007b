/*
 * A radio button whose text uses a bold sans-serif typeface while it is checked and a normal one
 * otherwise. The style is applied after inflation and again on every setChecked call.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * 选中时文字加粗的单选按钮
 *
 */
class BoldableRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    // 普通字体和粗体字体
    private val normalTypeface = Typeface.create("sans-serif", Typeface.NORMAL)
    private val boldTypeface = Typeface.create("sans-serif", Typeface.BOLD)

    private fun updateTextStyle() {
        typeface = if (isChecked) {
            boldTypeface
        } else {
            normalTypeface
        }
    }
    /**
     * Reapplies the style once the checked state from inflation is in place.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        updateTextStyle()
    }
    /**
     * The base radio button routes toggling through setChecked, so the style follows those changes
     * too.
     */
    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        updateTextStyle()
    }
}
