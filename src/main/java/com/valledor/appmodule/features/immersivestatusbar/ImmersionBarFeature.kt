/*
 * Sets up the immersive status bar for the activity a component is attached to. Attaching runs
 * initImmersionBar, which makes the status bar transparent, sets the navigation bar color and font
 * darkness, extends the optional toolbar under the status bar, applies an optional status bar
 * color and then calls init. Detaching removes any status bar background view still held and drops
 * the reference.
 */
package com.valledor.appmodule.features.immersivestatusbar

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.valledor.appmodule.R
import com.valledor.common.base.ComponentFeature
import com.valledor.common.utils.ScreenUtils

/**
 * 沉浸式状态栏 [ComponentFeature] 实现
 *
 * 将 [toolbar] View 一直延伸到状态栏。
 */
class ImmersionBarFeature(
    private val toolbar: View? = null,
    private val statusBarColor: Int? = null,
    @ColorRes
    private val navigationBarColor: Int = R.color.white,
    private val statusBarDarkFont: Boolean = true,
) : ComponentFeature<Any>(), ImmersionBarHandler {

    private var statusBarBackgroundView: View? = null

    private fun setupStatusBarBackgroundForAndroid15(activity: Activity, color: Int) {
        val rootView = activity.window.decorView as ViewGroup

        statusBarBackgroundView?.let { rootView.removeView(it) }

        val view = View(activity).apply {
            id = View.generateViewId()
            setBackgroundColor(ContextCompat.getColor(activity, color))
        }

        statusBarBackgroundView = view

        rootView.addView(view, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ScreenUtils.getStatusBarHeight(activity)
        ))

        statusBarBackgroundView?.bringToFront()
    }

    override fun initImmersionBar() {
        // Returns without effect while no activity is attached.
        val activity: AppCompatActivity = this.activity ?: return
        val immersionBar = ImmersionBar.with(activity)
        immersionBar.transparentStatusBar()
        immersionBar.navigationBarColor(navigationBarColor)
        immersionBar.fullScreen(false)
        immersionBar.statusBarDarkFont(statusBarDarkFont)
        toolbar?.let { toolbar ->
            // titleBar keeps a fits-status-bar type set elsewhere and turns on the status bar
            // color for the title bar view.
            ImmersionBar.with(activity).titleBar(toolbar)
        }
        statusBarColor?.let { statusBarColor ->
            ImmersionBar.with(activity).statusBarColor(statusBarColor)
        }
        // The earlier settings take effect only here, through a further with(activity) call on the
        // same activity.
        ImmersionBar.with(activity).init()
    }

    /**
     * initImmersionBar reads activity, so it runs after super.onAttach.
     */
    override fun onAttach(component: Any) {
        super.onAttach(component)
        initImmersionBar()
    }

    override fun onDetach() {
        super.onDetach()
        // The view is removed from whatever parent now holds it, and the reference is cleared so
        // the feature no longer holds the activity's view.
        statusBarBackgroundView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
        }
        statusBarBackgroundView = null
    }
}
