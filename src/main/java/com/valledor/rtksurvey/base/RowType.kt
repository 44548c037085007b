/*
 * Contract for row kinds: each supplies a string resource id, which is resolved to text through a
 * Context when needed.
 */
package com.valledor.rtksurvey.base

import android.content.Context
import androidx.annotation.StringRes

interface RowType {
    @get:StringRes
    val labelResId: Int

    // 获取标签，传入 Context
    fun getLabel(context: Context): String {
        return context.getString(labelResId)
    }
}
