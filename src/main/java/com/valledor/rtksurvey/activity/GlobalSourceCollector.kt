/*
 * Collector for coordinate source values that hands each emitted source to the observer's
 * updateMockLocationBasedOnSource; observeGlobalCoordinateSources collects
 * GlobalCoordinateManager.currentSource with it.
 */
package com.valledor.rtksurvey.activity

import com.valledor.appmodule.bean.CoordinateSourceEnum

import kotlinx.coroutines.flow.FlowCollector

/**
 * 全局坐标源收集器
 *
 * 收集全局坐标源变化，根据源类型决定是否更新Mock位置
 */
internal class GlobalSourceCollector(
    private val observer: MainActivity.ViewModelObserver
) : FlowCollector<CoordinateSourceEnum> {
    override suspend fun emit(value: CoordinateSourceEnum) {
        // 全局源变化时，根据新值更新Mock状态
        observer.updateMockLocationBasedOnSource(value)
    }
}
