package com.valledor.common.uiwidgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import app.ui.i0_2

class MarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : i0_2(context, attrs, defStyleAttr) {

    init {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isFocusable = true
        isFocusableInTouchMode = true
        // -1 repeats the marquee forever.
        marqueeRepeatLimit = -1
        setHorizontallyScrolling(true)
        isSingleLine = true
        isSelected = true
    }

    /**
     * The marquee only scrolls while focused. Reporting focus keeps it running without real focus.
     */
    override fun isFocused(): Boolean = true
}
