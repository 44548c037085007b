/*
 * Function object that forwards each unit-system change, unchanged, to the map manager's
 * handleUnitSystemChange.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.common.utils.UnitConverter

/** MapManager 单位系统变化处理器 */
internal class UnitSystemChangeHandler(
    private val mapManager: MapFragment.MapManager
) : (UnitConverter.UnitSystem) -> Unit {

    override operator fun invoke(unitSystem: UnitConverter.UnitSystem) {
        // 实际的更新逻辑也在 manager 内部
        mapManager.handleUnitSystemChange(unitSystem)
    }
}
