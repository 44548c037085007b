/*
 * A PopupWindow that, around every show call, puts the anchor view into immersive full-screen mode
 * and keeps the popup unfocusable until after it appears. All four show overloads go through
 * showWithAnchor, which runs beforeShow, then the superclass show, then afterShow. Subclasses can
 * override the two hooks.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/**
 *<pre>
 *      desc  : hide Navigation Bar when show PopupWindow
 *      note  : 功能: PopupWindow 显示时隐藏虚拟导航栏
 *</pre>
 */
open class HideNavBarPopupWindow(context: Context) : PopupWindow(context) {

    /**
     * These combined system UI flags hide the status and navigation bars and keep the layout
     * stable while the bars are hidden.
     */
    private val uiOptions =
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LOW_PROFILE

    override fun showAsDropDown(anchor: View) = showWithAnchor(anchor) {
        super.showAsDropDown(anchor)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) = showWithAnchor(anchor) {
        super.showAsDropDown(anchor, xoff, yoff)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) = showWithAnchor(anchor) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) = showWithAnchor(parent) {
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * Focus must be cleared before the superclass shows the window so that the window is added
     * without focus, and it is restored only afterwards.
     */
    private fun showWithAnchor(anchor: View, showAction: () -> Unit) {
        beforeShow(anchor)
        showAction()
        afterShow(anchor)
    }

    open fun beforeShow(anchor: View) {
        //隐藏导航按钮 || 隐藏状态栏
        isFocusable = false

        anchor.systemUiVisibility = uiOptions
        // The listener reapplies the flags whenever the system changes them, so the bars are
        // hidden again after they reappear; it replaces any listener already set on the anchor.
        anchor.setOnSystemUiVisibilityChangeListener { anchor.systemUiVisibility = uiOptions }
    }

    /**
     * Posting defers the focus change to a later message on the anchor's thread, after the show
     * call has returned.
     */
    open fun afterShow(anchor: View) {
        // restore focus once the popup has been shown
        anchor.post { isFocusable = true }
    }
}
