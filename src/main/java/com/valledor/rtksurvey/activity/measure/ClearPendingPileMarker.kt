package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.MarkerController

/**
 * 用例类：清除待放样桩点图标。
 * <p>
 * 将地图上的待放样标记移除。
 */
class ClearPendingPileMarker {
    /**
     * 执行清除。
     *
     * @param controller 标记控制器
     */
    suspend operator fun invoke(controller: MarkerController) {
        // This ID must match the one ReplacePendingPileMarker adds, or the pending marker stays.
        controller.removeMarker("PENDING_PILE_POINT_ID")
    }
}
