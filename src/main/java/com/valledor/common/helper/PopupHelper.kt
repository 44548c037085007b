/*
 * Shows a PopupWindow below its anchor as a dropdown, or above it at an absolute window position.
 * Which side is chosen depends on the measured popup height and where the anchor sits in the
 * window.
 */
package com.valledor.common.helper

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.valledor.common.R
import com.valledor.common.utils.ScreenUtils
import kotlin.math.min

object PopupHelper {

    fun showBelowOrAboveAnchor(
        context: Context,
        popup: PopupWindow,
        anchor: View,
        xOffset: Int = 0,
        yOffset: Int = 0
    ) {
        // Usable height excludes the navigation bar.
        val rootHeight = anchor.rootView.height - ScreenUtils.getNavigationBarHeight(context)
        val anchorHeight = anchor.measuredHeight
        val location = IntArray(2)
        anchor.getLocationInWindow(location) // 获取锚点位置

        val contentView = popup.contentView
        // measure(0, 0) passes UNSPECIFIED specs, which yields the content's natural height.
        contentView.measure(0, 0)
        val popupHeight = contentView.measuredHeight

        val anchorY = location[1]
        val anchorCenterY = anchorY + anchorHeight / 2

        // Shows above only if the popup won't fit below and the anchor's centre is in the lower
        // half. For example, with root 2000, anchor y 1500 and height 100, and popup 600: the 400
        // px below is too small, and 1550 ≥ 1000, so it goes above.
        val needShowAbove = popupHeight > (rootHeight - (anchorY + anchorHeight)) &&
                anchorCenterY >= rootHeight / 2

        if (popupHeight == 0 || !needShowAbove) {
            popup.animationStyle = R.style.PopupAnimationBottom
            popup.height = WindowManager.LayoutParams.WRAP_CONTENT
            popup.showAsDropDown(anchor, xOffset, yOffset)
        } else {
            popup.animationStyle = R.style.PopupAnimationTop
            val anchorX = location[0]
            // Clamps the height to the space above the anchor.
            val calculatedHeight = min(popupHeight, anchorY)
            if (calculatedHeight > 0) popup.height = calculatedHeight
            popup.showAtLocation(
                anchor,
                Gravity.NO_GRAVITY,
                anchorX + xOffset,
                location[1] - calculatedHeight + (-yOffset)
            )
        }
    }
}
