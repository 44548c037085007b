/*
 * Suspends while collecting the global current coordinate source, handing each emitted source to
 * the fragment's track manager.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.rtksurvey.manager.GlobalCoordinateManager

/** 收集坐标源变化并交给轨迹管理处理 */
internal suspend fun MapFragment.observeCoordinateSource() {
    trackManager.run {
        GlobalCoordinateManager.currentSource
            .collect { source ->
                handleCoordinateSourceChange(source)
            }
    }
}
