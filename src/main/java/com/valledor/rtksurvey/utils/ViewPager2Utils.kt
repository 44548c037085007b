/*
 * Uses reflection to read ViewPager2's declared field "j", casts its value to RecyclerView and
 * sets that view's over-scroll mode to never.
 */
package com.valledor.rtksurvey.utils

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

object ViewPager2Utils {
    fun disableOverScrollMode(viewPager: ViewPager2) {
        try {
            // 从 ViewPager2 中找到内部的 RecyclerView
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("j")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(viewPager) as RecyclerView

            // 设置 RecyclerView 的 OverScrollMode
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        } catch (e: NoSuchFieldException) {
            // Only a missing field or denied access is caught and logged, and in that case the
            // pager is left unchanged.
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }
}
