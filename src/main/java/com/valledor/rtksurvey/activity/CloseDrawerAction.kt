package com.valledor.rtksurvey.activity

import androidx.core.view.GravityCompat

import com.valledor.appmodule.entity.MiscUtils

/**
 * 左侧抽屉的Action
 *
 * 查找左侧抽屉并交由DrawerLayout处理
 */
private class CloseDrawerAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        val dl = activity.binding.dlContainer
        val gravity = GravityCompat.START
        // START means left only in left-to-right layouts; with no drawer there, this throws.
        val drawerLayout = dl.d(gravity)
            ?: throw IllegalArgumentException(MiscUtils.concatStrings("No drawer view found with gravity ", "LEFT"))
        dl.k(drawerLayout)
    }
}
