/*
 * ViewPager2 page callback that keeps the tab bar, the visible UI features and the toolbar in step
 * with the selected page.
 */
package com.valledor.rtksurvey.activity

import androidx.viewpager2.widget.ViewPager2

/**
 * 页面切换回调
 *
 * 处理 ViewPager 页面切换事件
 */
internal class TabPageChangeCallback(
    private val manager: MainActivity.UIManager,
    private val activity: MainActivity
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // 更新 Tab 选中状态
        manager.tabAdapter.setSelected(position)

        // RecyclerView 跳转
        with(activity.binding.rvTab) {
            scrollToPosition(position)
        }

        // 更新UI功能显示
        val tab = MainActivity.TabPosition.entries[position]
        // The tab comes from TabPosition.entries, so page order must match the enum's declaration
        // order; an index past the last entry throws.
        manager.updateUIForTab(tab)
        // Receives the raw page position rather than the enum value.
        manager.updateToolbarFeature(position)
    }
}
