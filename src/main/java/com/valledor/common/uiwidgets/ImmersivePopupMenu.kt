/*
 * Shows a PopupMenu while keeping the system bars hidden. show() wraps the platform call in three
 * steps. First, beforeShow applies the immersive flags to the anchor and makes the menu's internal
 * PopupWindow unfocusable. Then the menu is shown, and afterShow posts a task that makes that
 * window focusable again. PopupMenu does not expose its window, so getPopupWindow reaches it
 * through private fields and methods by reflection. If any step fails, only the focus changes are
 * skipped, and the flags are still applied.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import android.widget.PopupWindow
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * 支持沉浸式状态栏的 PopupMenu
 */
open class ImmersivePopupMenu(
    private val context: Context, private val anchor: View
) : PopupMenu(context, anchor) {
    /**
     * Computed once in init, then written to the anchor before showing and again on every change
     * in system UI visibility.
     */
    private val uiOptions: Int

    init {
        // Hides the status and navigation bars and lays content out behind them. In sticky
        // immersive mode, bars revealed by a swipe hide again on their own.
        uiOptions = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * 获取私有成员变量 mPopup
     */
    private fun getPopupWindow(popupMenu: PopupMenu): PopupWindow? {
        // The path is PopupMenu.mPopup, then its getPopup() result, then that object's mPopup,
        // then the mPopup field declared on the superclass of that value's class. Only a
        // PopupWindow found at the end is returned; anything else gives null.
        var rpw: PopupWindow? = null
        try {
            // 获取私有成员mPopup
            var field: Field? = PopupMenu::class.java.getDeclaredField("mPopup")
            field!!.isAccessible = true
            val popupMenuPopup = field.get(popupMenu)
            // 调用私有方法getPopup
            var method: Method? = popupMenuPopup.javaClass.getDeclaredMethod("getPopup")
            method!!.isAccessible = true
            val menuPopup = method.invoke(popupMenuPopup)
            // 获取私有成员mPopup
            field = menuPopup.javaClass.getDeclaredField("mPopup")
            field.isAccessible = true
            val popupWindow = field.get(menuPopup)
            // 获取父类的私有成员mPopup
            val superclass: Class<*>? = popupWindow.javaClass.superclass
            if (superclass != null) {
                field = superclass.getDeclaredField("mPopup")
            } else {
                field = null
            }
            if (field != null) {
                field.isAccessible = true
            }
            if (field != null) {
                val mPopup = field.get(popupWindow)
                if (mPopup is PopupWindow) {
                    rpw = mPopup
                }
            }
            return rpw
        } catch (e: Exception) {
            // A missing field or method, a failed access, or a null along the chain ends here. The
            // trace is printed and the caller gets null.
            e.printStackTrace()
            return null
        }
    }

    /**
     * 设置私有成员变量 mPopup
     */
    private fun setPopupWindow(popupMenu: PopupMenu, pw: PopupWindow) {
        try {
            // 获取私有成员mPopup
            var field: Field? = PopupMenu::class.java.getDeclaredField("mPopup")
            field!!.isAccessible = true
            val popupMenuPopup = field.get(popupMenu)
            // 调用私有方法getPopup
            var method: Method? = popupMenuPopup.javaClass.getDeclaredMethod("getPopup")
            method!!.isAccessible = true
            val menuPopup = method.invoke(popupMenuPopup)
            // 获取私有成员mPopup
            field = menuPopup.javaClass.getDeclaredField("mPopup")
            field.isAccessible = true
            val popupWindow = field.get(menuPopup)
            // 获取父类的私有成员mPopup
            val superclass: Class<*>? = popupWindow.javaClass.superclass
            if (superclass != null) {
                field = superclass.getDeclaredField("mPopup")
            } else {
                field = null
            }
            if (field != null) {
                field.isAccessible = true
            }
            if (field != null) {
                field.set(popupWindow, pw)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示前：取消弹窗焦点并应用沉浸式标志
     *
     * @param anchor
     */
    open fun beforeShow(anchor: View) {
        val popupWindow = getPopupWindow(this)
        popupWindow?.setFocusable(false)
        anchor.setSystemUiVisibility(uiOptions)
        // This setter replaces any listener already set on the anchor, so a listener the caller
        // set earlier no longer runs after show.
        anchor.setOnSystemUiVisibilityChangeListener {
            // 系统栏可见性变化时重新应用沉浸式标志
            anchor.setSystemUiVisibility(uiOptions)
        }
    }

    /**
     * 显示后再恢复弹窗焦点
     *
     * @param anchor
     */
    open fun afterShow(anchor: View) {
        // The task is posted to the anchor so it runs after show() has returned. The window is
        // looked up again by reflection rather than reused from beforeShow.
        anchor.post { getPopupWindow(this)?.setFocusable(true) }
    }

    override fun show() {
        // Here the flags are applied before the menu is shown, and focus is restored afterwards.
        beforeShow(anchor)
        super.show()
        afterShow(anchor)
    }

    companion object {
        private const val TAG = "ImmersivePopupMenu"
    }
}
