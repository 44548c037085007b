/*
 * A single-line TextView that scrolls its text endlessly as a marquee without needing real focus,
 * because it always reports itself focused and selected.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isFocusable = true
        isFocusableInTouchMode = true
        // -1 means the marquee repeats without limit.
        marqueeRepeatLimit = -1
        setHorizontallyScrolling(true)
        isSingleLine = true
        isSelected = true
    }

    /**
     * TextView only animates a marquee while focused or selected; returning true keeps it running
     * even when other views hold focus.
     */
    override fun isFocused(): Boolean = true
}
