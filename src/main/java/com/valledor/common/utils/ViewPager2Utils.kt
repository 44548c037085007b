/*
 * Changes ViewPager2's private fields by reflection. One method sets the offscreen page limit to
 * zero, and the other stops over-scroll on the inner RecyclerView. Failures are printed and
 * swallowed, so the pager stays unchanged.
 */
package com.valledor.common.utils

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.lang.reflect.Field

/**
 * ViewPager2 的工具类，提供禁用预加载和阻止拖出效果的方法。
 */
object ViewPager2Utils {
    /**
     * 禁用预加载
     */
    fun disableOffscreenPageLimit(viewPager: ViewPager2) {
        try {
            val pagerImplField = ViewPager2::class.java.getDeclaredField("mOffscreenPageLimit")
            pagerImplField.isAccessible = true
            // Writing the field directly skips the public setter and any checks it makes.
            pagerImplField[viewPager] = 0

            val recycleViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recycleViewField.isAccessible = true

            (recycleViewField[viewPager] as RecyclerView).requestLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 阻止拖出效果
     */
    fun disableOverScrollMode(viewPager: ViewPager2) {
        try {
            val recycleViewField: Field =
                ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recycleViewField.isAccessible = true
            val recyclerView: RecyclerView = recycleViewField[viewPager] as RecyclerView
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }
}
