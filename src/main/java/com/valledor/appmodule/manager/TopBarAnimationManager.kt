/*
 * Slides and fades a top bar and a separate status-bar view by a 0..1 offset: each view gets a
 * negative top margin in proportion to its height, and an alpha of one minus the offset. Three
 * private helpers move the top bar alone, the status bar alone, or both stacked, where the status
 * bar moves only after the top bar has fully slid away. The public method maps a page index to
 * fixed offsets. All helpers share one pending Runnable, so a new posted update removes the
 * previous one.
 */
package com.valledor.appmodule.manager

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar

/**
 * 顶部栏动画管理器
 * 负责管理顶部栏和状态栏的位置更新和动画逻辑
 */
object TopBarAnimationManager {
    
    // 存储计划的定位任务，用于取消过期任务
    private var scheduledRunnable: Runnable? = null

    /**
     * 更新状态栏位置（带防抖动）
     * 
     * @param menuStatusBar 状态栏 View
     * @param positionOffset 滑动偏移量
     * @param useImmediate 是否立即执行（不使用 post）
     */
    private fun updateStatusBarPosition(
        menuStatusBar: View,
        positionOffset: Float,
        useImmediate: Boolean = false
    ) {
        // 计算状态栏 Y 偏移量
        val initialY = menuStatusBar.height
        // Offsets above 0.99 snap to the full height, so rounding cannot leave a sliver showing:
        // height 100 at 0.5 gives 50, and at 0.995 gives 100 rather than 99.
        val statusBarYOffset = if (positionOffset > 0.99f) initialY else (initialY * positionOffset).toInt()

        // 取消之前的任务
        scheduledRunnable?.let { menuStatusBar.removeCallbacks(it) }

        // The runnable captures the offset computed at call time, which is why an older pending
        // runnable is removed first instead of being left to apply stale values.
        val runnable = Runnable {
            // 确保状态栏可见
            menuStatusBar.visibility = View.VISIBLE

            // 设置状态栏的 Y 偏移,使用负间距
            val layoutParams = menuStatusBar.layoutParams as ViewGroup.MarginLayoutParams
            // The cast requires the parent to give MarginLayoutParams and throws
            // ClassCastException otherwise; a negative margin pulls the view up by the offset.
            layoutParams.topMargin = -statusBarYOffset

            // 设置状态栏的透明度
            val alpha = (1 - positionOffset).coerceIn(0f, 1f)
            // Offset 0 leaves the view opaque and 1 makes it transparent; coerceIn clamps offsets
            // outside 0..1.
            menuStatusBar.alpha = alpha

            // 重新布局
            menuStatusBar.requestLayout()
        }
        // The immediate path runs synchronously and leaves scheduledRunnable unchanged, though any
        // pending task was already removed above.
        if (useImmediate) {
            // 立即执行
            runnable.run()
        } else {
            // 通过 post 执行
            scheduledRunnable = runnable
            // Stored so the next call to any helper can remove it before it runs.
            menuStatusBar.post(runnable)
        }
    }
    
    /**
     * 更新顶部栏位置（带防抖动）
     * 
     * @param activity 所属的 Activity
     * @param topBar 顶部栏容器
     * @param positionOffset 滑动偏移量
     * @param isLastPage 是否是最后一页
     * @param useImmediate 是否立即执行（不使用 post）
     */
    private fun updateTopBarPosition(
        activity: AppCompatActivity,
        topBar: ViewGroup,
        positionOffset: Float,
        isLastPage: Boolean = false,
        useImmediate: Boolean = false
    ) {
        // 计算顶部栏 Y 偏移量
        val initialY = topBar.height
        // Same snapping as for the status bar: at offset 1.0 the whole height is used.
        val topBarYOffset = if (positionOffset > 0.99f) initialY else (initialY * positionOffset).toInt()
        
        // 取消之前的任务
        scheduledRunnable?.let { topBar.removeCallbacks(it) }
        
        val runnable = Runnable {
            // 强制确保顶部栏可见
            topBar.visibility = View.VISIBLE

            // 设置 Y 偏移,使用负间距
            val layoutParams = topBar.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = -topBarYOffset

            // 设置顶部栏的透明度
            topBar.alpha = (1 - positionOffset).coerceIn(0f, 1f)

            // 重新布局
            topBar.requestLayout()

            // 按固定阈值更新沉浸式状态栏
            val immersionBar = ImmersionBar.with(activity)
            // Dark font is chosen while the offset is below 0.9 on the last page and below 0.15
            // otherwise; offset 0.5 gives dark font on the last page but light elsewhere. init()
            // then applies the setting.
            immersionBar.statusBarDarkFont(positionOffset < if (isLastPage) 0.9 else 0.15)
            immersionBar.init()
        }
        if (useImmediate) {
            // 立即执行
            runnable.run()
        } else {
            // 通过 post 执行
            scheduledRunnable = runnable
            topBar.post(runnable)
        }
    }
    
    /**
     * 更新顶部栏和状态栏合并位置（带防抖动）
     * 
     * @param activity 所属的 Activity
     * @param topBar 顶部栏容器
     * @param menuStatusBar 状态栏 View
     * @param positionOffset 滑动偏移量
     * @param isLastPage 是否是最后一页
     * @param useImmediate 是否立即执行（不使用 post）
     */
    private fun updateTopBarWithStatusBarPosition(
        activity: AppCompatActivity,
        topBar: ViewGroup,
        menuStatusBar: View,
        positionOffset: Float,
        isLastPage: Boolean = false,
        useImmediate: Boolean = false
    ) {
        // 计算顶部栏 Y 偏移量（包含状态栏高度）
        val topBarHeight = topBar.height
        // Total travel covers both views, for example a top bar of 120 plus a status bar of 24
        // gives 144.
        val topToolbarHeightOffset = topBarHeight + menuStatusBar.height
        val topBarYOffset = if (positionOffset > 0.99f) topToolbarHeightOffset else (topToolbarHeightOffset * positionOffset).toInt()
        
        // 取消之前的任务
        scheduledRunnable?.let { topBar.removeCallbacks(it) }
        
        val runnable = Runnable {
            // 强制确保顶部栏可见
            topBar.visibility = View.VISIBLE

            // 设置顶部栏的 Y 偏移,最多偏移顶部栏自身高度
            val layoutParams = topBar.layoutParams as ViewGroup.MarginLayoutParams
            // The top bar never moves more than its own height: with 144 of travel at offset 1.0,
            // its margin is -120.
            layoutParams.topMargin = -minOf(topBarYOffset, topBarHeight)

            // 设置顶部栏的透明度
            val initialAlpha = (1 - positionOffset).coerceIn(0f, 1f)
            // One alpha is shared by both views, so they fade together.
            topBar.alpha = initialAlpha

            // 重新布局
            topBar.requestLayout()

            // 确保状态栏可见
            menuStatusBar.visibility = View.VISIBLE

            // 状态栏只偏移超出顶部栏高度的部分，使用负间距
            val statusBarHeightOffset = topBarYOffset - topBarHeight
            val statusBarLayoutParams = menuStatusBar.layoutParams as ViewGroup.MarginLayoutParams
            // The status bar takes only the remainder: 144 - 120 = 24 at offset 1.0, while at 0.5
            // the offset is 72, which is below 120, and maxOf keeps the margin at 0 instead of
            // positive.
            statusBarLayoutParams.topMargin = -maxOf(statusBarHeightOffset, 0)

            // 设置状态栏的透明度
            menuStatusBar.alpha = initialAlpha

            // 重新布局
            menuStatusBar.requestLayout()

            // 按固定阈值更新沉浸式状态栏
            val immersionBar = ImmersionBar.with(activity)
            immersionBar.statusBarDarkFont(positionOffset < if (isLastPage) 0.9 else 0.15)
            immersionBar.init()
        }
        if (useImmediate) {
            // 立即执行
            runnable.run()
        } else {
            // 通过 post 执行
            scheduledRunnable = runnable
            topBar.post(runnable)
        }
    }
    
    /**
     * 根据当前页面位置更新顶部栏和状态栏状态
     * 
     * @param activity Activity 实例
     * @param toolbar 顶部栏容器
     * @param statusBar 状态栏 View
     * @param position 页面位置
     */
    fun updateTopBarForPosition(
        activity: AppCompatActivity,
        toolbar: ViewGroup,
        statusBar: View,
        position: Int
    ) {
        // Indices outside 0..4 change nothing. Every case runs immediately, so it uses the heights
        // measured now, and a view not yet laid out gives zero offsets.
        when (position) {
            0 -> {
                // Page 0 hides both bars fully, and the font is light because 1.0 is not below
                // 0.15.
                updateTopBarWithStatusBarPosition(
                    activity, toolbar, statusBar,
                    positionOffset = 1.0f,
                    isLastPage = false,
                    useImmediate = true
                )
            }
            1 -> {
                // Top bar fully shown with dark font.
                updateTopBarPosition(
                    activity, toolbar,
                    positionOffset = 0.0f,
                    isLastPage = false,
                    useImmediate = true
                )
                // The status bar is hidden on its own, while the top bar stays at margin 0.
                updateStatusBarPosition(
                    statusBar,
                    positionOffset = 1.0f,
                    useImmediate = true
                )
            }
            2 -> {
                // Page 2 shows both bars fully, with dark font.
                updateTopBarWithStatusBarPosition(
                    activity, toolbar, statusBar,
                    positionOffset = 0.0f,
                    isLastPage = false,
                    useImmediate = true
                )
            }
            3 -> {
                // Same as page 1: top bar shown, dark font.
                updateTopBarPosition(
                    activity, toolbar,
                    positionOffset = 0.0f,
                    isLastPage = false,
                    useImmediate = true
                )
                // Status bar hidden, as on page 1.
                updateStatusBarPosition(
                    statusBar,
                    positionOffset = 1.0f,
                    useImmediate = true
                )
            }
            4 -> {
                // Page 4 hides both bars; isLastPage keeps its false default, but at offset 1.0
                // the font is light under either threshold.
                updateTopBarWithStatusBarPosition(
                    activity, toolbar, statusBar,
                    positionOffset = 1.0f,
                    useImmediate = true
                )
            }
        }
    }
}
