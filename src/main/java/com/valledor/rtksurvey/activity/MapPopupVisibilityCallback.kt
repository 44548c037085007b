/*
 * Hides the map coordinate popup when the map point popup becomes invisible; a true value does
 * nothing.
 */
package com.valledor.rtksurvey.activity

/**
 * 地图点弹窗显示状态回调
 *
 * 处理地图点弹窗显示/隐藏事件
 */
internal class MapPopupVisibilityCallback(
    private val activity: MainActivity
) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        if (!isVisible) {
            activity.mapCoordinatePopupManager.hide()
        }
    }
}
