/*
 * Sets ViewPager's private offscreen page limit to zero by reflection, bypassing the public
 * setter. It then requests a layout, and any exception is printed and ignored.
 */
package com.valledor.common.utils

import androidx.viewpager.widget.ViewPager
import java.lang.reflect.Field

object ViewPagerUtils {

    /**
     * 禁用预加载
     */
    fun disableOffscreenPageLimit(viewPager: ViewPager) {
        try {
            val mOffscreenPageLimitField: Field = ViewPager::class.java.getDeclaredField("mOffscreenPageLimit")
            mOffscreenPageLimitField.isAccessible = true
            mOffscreenPageLimitField[viewPager] = 0

            viewPager.requestLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
