package com.valledor.common.base

import android.text.Html
import android.widget.TextView

/**
 * 扩展函数：TextView.setHtmlText
 * 用于将 HTML 字符串显示到 TextView 中。
 *
 * @param htmlString 要显示的 HTML 字符串。
 */
fun TextView.setHtmlText(htmlString: String) {
    // Legacy mode separates block-level elements with two newlines.
    setText(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY))
}
