package com.valledor.common.utils

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object ViewUtils {

    /**
     * Shows iconRes at the end of the text and uses backgroundRes as the view's background.
     */
    fun setTextProperties(context: Context, textView: TextView, @DrawableRes iconRes: Int, @DrawableRes backgroundRes: Int) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, iconRes), null)
        textView.background = ContextCompat.getDrawable(context, backgroundRes)
    }

    /**
     * The container takes the background and the additional text view, its last item, the icon.
     */
    fun setTextProperties(
        context: Context,
        container: LinearLayout,
        additionalTextView: TextView,
        @DrawableRes iconRes: Int,
        @DrawableRes backgroundRes: Int
    ) {
        container.background = ContextCompat.getDrawable(context, backgroundRes)
        additionalTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, iconRes), null)
    }
}
