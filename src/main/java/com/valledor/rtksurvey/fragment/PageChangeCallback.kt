/*
 * ViewPager2 callback where scroll progress drives the indicators, and each page selection resizes
 * the pager to fit the selected fragment's view.
 */
package com.valledor.rtksurvey.fragment

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.viewpager2.widget.ViewPager2

/** UIManager 页面变化回调，编排 UI 更新 */
class PageChangeCallback(
    private val uiManager: MapFragment.UIManager,
    private val fragment: MapFragment
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Passes the page index and fractional offset, so indicators can move during a swipe and
        // not only once it settles.
        uiManager.updateIndicatorsWithProgress(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        // 重置容器高度以重新测量
        fragment.binding.llContent.updateLayoutParams {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // 获取当前页面的Fragment视图并测量高度
        val currentFragment = fragment.mapViewModel.fragments.value?.getOrNull(position)
        // A null fragment list or an out-of-range position yields null here, which reaches the
        // measuring step as a null view.
        uiManager.measureAndUpdateViewPager2Height(currentFragment?.view, fragment.binding.vpContent)
    }
}
