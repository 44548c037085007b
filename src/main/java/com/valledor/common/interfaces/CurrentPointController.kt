/*
 * Declares commands for the map's current-position marker: toggling its icon, moving it with
 * latitude, longitude, height and heading, panning the view to it, and setting its text with
 * optional styling.
 */
package com.valledor.common.interfaces

import com.valledor.common.bean.CurrentPointIconConfig
import com.valledor.common.bean.CurrentPointTextOptions

interface CurrentPointController : BaseWebViewController {

    // 切换当前点图标显示
    fun toggleCurrentPointIcon(config: CurrentPointIconConfig)

    // 更新当前位置
    fun updateCurrentPointLocation(latitude: Double, longitude: Double, height: Double, heading: Double)

    // 移动地图视角到当前位置
    fun panToCurrentPointLocation()

    //更新当前点文字
    fun updateCurrentPointText(text: String, options: CurrentPointTextOptions? = null)
}
