/*
 * Function object that forwards each GlobalSettingsBean it receives to the map manager's
 * handleGlobalSettingsChange, holding no state itself.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.rtksurvey.bean.GlobalSettingsBean

/** MapManager 全局设置变化处理器 */
internal class GlobalSettingsChangeHandler(
    private val mapManager: MapFragment.MapManager
) : (GlobalSettingsBean) -> Unit {

    override operator fun invoke(settings: GlobalSettingsBean) {
        mapManager.handleGlobalSettingsChange(settings)
    }
}
