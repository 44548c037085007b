package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.manager.GlobalCoordinateManager

import kotlinx.coroutines.flow.FlowCollector

/**
 * 用例类：收集全局当前坐标。
 * <p>
 * 向数据流发送全局管理器中的当前坐标。
 */
class CollectCoordinate() {
    /**
     * 执行收集。
     *
     * @param collector 坐标数据流
     */
    suspend operator fun invoke(collector: FlowCollector<GeodeticCoordinate>) =
        collector.emit(GlobalCoordinateManager.currentGeodeticCoordinate.value)
}
