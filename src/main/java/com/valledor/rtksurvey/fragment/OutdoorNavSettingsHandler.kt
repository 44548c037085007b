/*
 * Function object that sends one outdoor-navigation settings change to the fragment's map manager
 * first and then to its track manager.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.rtksurvey.bean.OutdoorNavSettingsBean

/** 处理户外导航配置变化，统一轨迹与地图的刷新 */
internal class OutdoorNavSettingsHandler(
    private val fragment: MapFragment
) : (OutdoorNavSettingsBean) -> Unit {

    override operator fun invoke(settings: OutdoorNavSettingsBean) {
        // 将导航配置分发到地图、轨迹管理
        fragment.mapManager.handleOutdoorNavSettingsChange(settings)

        fragment.trackManager.handleOutdoorNavSettingsChange(settings)
    }
}
