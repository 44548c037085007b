/*
 * Moves and fades a status bar view and a toolbar upward as a paged view scrolls, by setting
 * negative top margins and an alpha derived from a 0 to 1 progress value. handlePageScroll chooses
 * which bar moves from the page position, while updateTopBarForPosition snaps both bars for a
 * settled page. Unless forced, updates are posted to the view, and one shared pending runnable
 * lets each new update cancel the previous one. The toolbar takes the offset first, and only the
 * part beyond its height moves the status bar. Status bar icon color is switched through
 * ImmersionBar.
 */
package com.valledor.common.manager

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar

/**
 * 顶部栏动画管理器
 *
 * 职责：
 * 1. 管理状态栏和顶部栏的位移效果
 * 2. 提供统一的位置更新接口，支持防抖
 */
object TopBarAnimationManager {

    /**
     * Holds the last posted update for both update paths, so the next call can remove it before
     * posting its own.
     */
    private var scheduledRunnable: Runnable? = null

    /**
     * 状态栏移动
     * @param statusBar 状态栏视图
     * @param progress 动画进度 0.0-1.0
     * @param height 状态栏位移的高度
     */
    private fun moveStatusBar(
        statusBar: View,
        progress: Float,
        height: Int
    ) {

        // Assumes MarginLayoutParams; for example, a 24px bar at progress 0.5 gets height 12 from
        // the caller, so topMargin is -12 and alpha is 0.5.
        val statusBarLayoutParams = statusBar.layoutParams as ViewGroup.MarginLayoutParams
        statusBarLayoutParams.topMargin = -height
        statusBar.alpha = (1 - progress).coerceIn(0f, 1f)
        statusBar.requestLayout()

    }

    /**
     * 顶部栏移动：顶部栏先上移，超出顶部栏高度的部分由状态栏上移
     * @param statusBar 状态栏视图
     * @param progress 动画进度 0.0-1.0
     * @param scrollToLast 是否滑动到最后一页
     * @param height 顶部栏高度
     * @param offset 位移的高度
     */
    private fun moveTopBar(
        toolbar: ViewGroup,
        statusBar: View,
        activity: AppCompatActivity,
        progress: Float,
        scrollToLast: Boolean,
        offset: Int,
        height: Int
    ) {

        val topBarLayoutParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        val translationY = minOf(offset, height)
        topBarLayoutParams.topMargin = -translationY
        val alpha = (1 - progress).coerceIn(0f, 1f)

        toolbar.alpha = alpha
        toolbar.requestLayout()
        val statusBarLayoutParams = statusBar.layoutParams as ViewGroup.MarginLayoutParams
        // Example with a 56px toolbar and a 24px status bar: progress 0.5 gives offset 40, so the
        // toolbar margin is -40 and the status bar stays at 0. Progress 1 gives offset 80, moving
        // the toolbar by -56 and the status bar by -24.
        val statusBarOffset = maxOf(offset - height, 0)
        statusBarLayoutParams.topMargin = -statusBarOffset
        statusBar.alpha = alpha
        statusBar.requestLayout()
        val immersionBar = ImmersionBar.with(activity)
        // Dark icons are kept until progress passes 0.9 when moving into the last page, and until
        // it passes 0.15 otherwise.
        val isDark = progress < (if (scrollToLast) 0.9 else 0.15)
        immersionBar.statusBarDarkFont(isDark, 0.2f)
        immersionBar.init()

    }

    /**
     * 更新状态栏位置（带防抖）
     * @param force 是否强制立即更新
     */
    private fun updateStatusBarPosition(
        statusBar: View,
        progress: Float,
        force: Boolean = false
    ) {
        // 计算状态栏位移的高度
        val height = (statusBar.height * progress).toInt()
        // 移除之前的定时任务
        scheduledRunnable?.let { statusBar.removeCallbacks(it) }
        // The runnable captures this call's progress and height, so cancelling it drops only stale
        // values.
        val runnableCode = Runnable { moveStatusBar(statusBar, progress, height) }
        if (force) {
            // 强制立即更新
            runnableCode.run()
        } else {
            // 延迟更新
            scheduledRunnable = runnableCode
            // Because each call removes the previous pending runnable first, several scroll
            // callbacks before the queue runs reduce to the latest one.
            statusBar.post(runnableCode)
        }
    }

    /**
     * 更新顶部栏位置（带防抖）
     * @param force 是否强制立即更新
     * @param scrollToLast 是否滑动到最后一页
     */
    private fun updateTopBarPosition(
        activity: AppCompatActivity,
        toolbar: ViewGroup,
        statusBar: View,
        progress: Float,
        scrollToLast: Boolean = false,
        force: Boolean = false
    ) {
        // Heights are read at call time, so an unlaid-out toolbar or status bar with height 0
        // produces no movement.
        val toolbarHeight = toolbar.height
        // 计算顶部栏位移的高度
        val height = ((statusBar.height + toolbarHeight) * progress).toInt()
        // 移除之前的定时任务
        scheduledRunnable?.let { toolbar.removeCallbacks(it) }
        val runnableCode = Runnable {
            moveTopBar(
                toolbar,
                statusBar,
                activity,
                progress,
                scrollToLast,
                height,
                toolbarHeight,
            )
        }
        if (force) {
            // 强制立即更新
            runnableCode.run()
        } else {
            // 延迟更新
            scheduledRunnable = runnableCode
            toolbar.post(runnableCode)
        }

    }

    /**
     * 处理滑动过程中的位移
     * 根据滑动位置计算位移高度
     */
    fun handlePageScroll(
        activity: AppCompatActivity,
        toolbar: ViewGroup,
        statusBar: View,
        position: Int,
        positionOffset: Float,
        tabItemsSize: Int
    ) {
        // 从第一个页面滑动到第二个页面
        if (position == 0) {
            // Leaving page 0, progress runs from 1 to 0, so the status bar starts fully hidden and
            // returns as page 1 appears. With only two pages, position 0 matches here first and
            // the branch below is never taken.
            updateStatusBarPosition(statusBar, 1 - positionOffset)
        } else if (position == tabItemsSize - 2) {
            // 滑动到最后一页：顶部栏上移，progress 直接使用 positionOffset（0->1）
            updateTopBarPosition(
                activity, toolbar, statusBar,
                positionOffset, scrollToLast = true
            )
        } else if (position == tabItemsSize - 1) {
            // When settled on the last page, offset 0 gives progress 1, which keeps both bars
            // hidden.
            updateTopBarPosition(
                activity, toolbar, statusBar,
                1 - positionOffset
            )
        } else {
            // Middle pages reset both bars: the status bar is shown immediately and the toolbar
            // through a posted update.
            updateStatusBarPosition(statusBar, 0f, true)
            updateTopBarPosition(activity, toolbar, statusBar, 0f)
        }
    }

    /**
     * 根据位置更新顶部栏
     */
    fun updateTopBarForPosition(
        activity: AppCompatActivity,
        toolbar: ViewGroup,
        statusBar: View,
        position: Int,
        fragmentsSize: Int
    ) {
        // Page 0 shows the toolbar and hides the status bar, the last page hides both, and any
        // other page shows both, all applied immediately. With a single page, the page 0 case
        // wins.
        val isAboutPage = position == 0
        val isFourthPage = position == fragmentsSize - 1
        if (isAboutPage) {
            updateTopBarPosition(
                activity, toolbar, statusBar,
                0f,
                force = true
            )
            // This must run after the toolbar update, because moveTopBar also resets the status
            // bar's margin and alpha, which would otherwise leave it visible.
            updateStatusBarPosition(statusBar, 1f, true)
        } else {
            updateTopBarPosition(
                activity, toolbar, statusBar,
                if (isFourthPage) 1f else 0f,
                force = true
            )
        }
    }
}
