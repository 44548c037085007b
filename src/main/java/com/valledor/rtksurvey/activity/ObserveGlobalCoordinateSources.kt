package com.valledor.rtksurvey.activity

import com.valledor.rtksurvey.manager.GlobalCoordinateManager

/**
 * 观察全局坐标源变化
 *
 * 监听全局坐标源变化,根据源类型决定是否更新Mock位置
 */
internal suspend fun MainActivity.ViewModelObserver.observeGlobalCoordinateSources() {
    // 监听全局坐标源变化
    GlobalCoordinateManager.currentSource.collect(GlobalSourceCollector(this))
}
