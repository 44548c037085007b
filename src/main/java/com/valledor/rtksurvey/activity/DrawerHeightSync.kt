/*
 * Copies the toolbar feature's measured root height onto the drawer's other-functions container.
 */
package com.valledor.rtksurvey.activity

import com.valledor.rtksurvey.databinding.ActivityMainBinding

/**
 * 抽屉高度同步器
 *
 * 将工具栏的实际高度同步到抽屉布局
 */
internal class DrawerHeightSync(
    private val activity: MainActivity,
    private val mainBinding: ActivityMainBinding
) : () -> Unit {
    override fun invoke() {
        // 获取ViewBinding根视图的实际高度
        val toolbarRootView = activity.toolbarFeature?.binding?.root
        val navHeight = toolbarRootView?.measuredHeight

        // This is null only if the toolbar feature, its binding or its root is missing; an
        // unmeasured view gives 0, passes this check and sets the height to 0.
        if (navHeight == null) {
            activity.log.w("Toolbar root view is null or has no height")
            return
        }

        // 同步高度到抽屉布局
        val fl = mainBinding.layoutMainDrawContent.flOtherFunctions
        val params = fl.layoutParams
        params.height = navHeight
        // Reassigning layoutParams triggers a relayout, which editing the height field alone would
        // not.
        fl.layoutParams = params
    }
}
