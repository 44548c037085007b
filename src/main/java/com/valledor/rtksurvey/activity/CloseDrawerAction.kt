package com.valledor.rtksurvey.activity

import androidx.core.view.GravityCompat

/**
 * 左侧抽屉的Action
 *
 * 查找左侧抽屉并交由DrawerLayout处理
 */
internal class CloseDrawerAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        // START means left only in left-to-right layouts; with no drawer there, closeDrawer throws
        // IllegalArgumentException("No drawer view found with gravity LEFT").
        activity.binding.dlContainer.closeDrawer(GravityCompat.START)
    }
}
