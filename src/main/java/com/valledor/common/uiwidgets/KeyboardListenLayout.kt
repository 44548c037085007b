/*
 * Passes each size change after the first layout to a listener, with a flag that is true when the
 * layout got shorter. For example, a height change from 1800 to 1000 px is reported as true.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A RelativeLayout that reports its size changes, e.g. when the soft keyboard pops up.
 */
class KeyboardListenLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    interface OnSizeChangedListener {
        fun onChanged(showKeyboard: Boolean, h: Int, oldH: Int)
    }

    private var onSizeChangedListener: OnSizeChangedListener? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero old width or height means this is the first layout, which is not reported.
        if (onSizeChangedListener != null && oldw != 0 && oldh != 0) {
            onSizeChangedListener?.onChanged(h < oldh, h, oldh)
        }
    }

    fun setOnSizeChangedListener(listener: OnSizeChangedListener) {
        this.onSizeChangedListener = listener
    }
}
