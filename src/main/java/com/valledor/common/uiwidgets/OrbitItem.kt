/*
 * Holds the immutable display data for one item: optional text and icons with optional size and
 * offset values, plus background colors for normal and pressed states.
 */
package com.valledor.common.uiwidgets

import android.graphics.drawable.Drawable

/**
 * Only the two background colors have no default, so every construction must supply them.
 */
data class OrbitItem(
    val text: String? = null,
    val icon: Drawable? = null,
    val pressedIcon: Drawable? = null,
    val iconWidth: Int? = null,
    val iconHeight: Int? = null,
    val iconLeftOffset: Int? = null,
    val iconTopOffset: Int? = null,
    val iconRightOffset: Int? = null,
    val iconBottomOffset: Int? = null,
    val backgroundColor: Int,
    val pressedBackgroundColor: Int
)
