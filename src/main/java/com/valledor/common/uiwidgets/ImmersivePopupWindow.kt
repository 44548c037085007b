/*
 * Shows a PopupWindow while keeping the system bars hidden. Each show override runs three steps in
 * order: beforeShow clears focus and applies the immersive flags to the anchor or parent, then the
 * platform show method runs, then afterShow posts a task that restores focus. Subclasses
 * overriding these hooks must keep afterShow's task, since it is the only place the window becomes
 * focusable again.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/**
 * 支持沉浸式状态栏的 PopupWindow
 */
open class ImmersivePopupWindow(context: Context) : PopupWindow(context) {
    private val uiOptions: Int

    init {
        uiOptions = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        beforeShow(anchor)
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        afterShow(anchor)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        beforeShow(anchor)
        super.showAsDropDown(anchor, xoff, yoff)
        afterShow(anchor)
    }

    override fun showAsDropDown(anchor: View) {
        beforeShow(anchor)
        super.showAsDropDown(anchor)
        afterShow(anchor)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        beforeShow(parent)
        super.showAtLocation(parent, gravity, x, y)
        afterShow(parent)
    }

    private inline fun showWithAnchor(anchor: View, showAction: () -> Unit) {
        beforeShow(anchor)
        showAction()
        afterShow(anchor)
    }

    /**
     * 显示前：取消焦点并应用沉浸式标志
     *
     * @param anchor
     */
    open fun beforeShow(anchor: View) {
        this.setFocusable(false)
        anchor.setSystemUiVisibility(uiOptions)
        // This replaces any visibility listener the caller had set on the anchor.
        anchor.setOnSystemUiVisibilityChangeListener {
            // 系统栏可见性变化时重新应用沉浸式标志
            anchor.setSystemUiVisibility(uiOptions)
        }
    }

    /**
     * 在显示菜单后再设置Focus
     *
     * @param anchor
     */
    open fun afterShow(anchor: View) {
        anchor.post {
            // While the window is showing, a focus change only takes effect through update(), so
            // both calls run together in the posted task.
            setFocusable(true)
            update()
        }
    }
}
