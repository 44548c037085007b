/*
 * Forwards a coordinate snapshot to the wrapped collector only when it passes the trust check and
 * its original geodetic coordinate is non-zero, and drops every other snapshot without any log or
 * error.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.coordsys.manager.isNonZeroCoordinate
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.isTrusted
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤收集器装饰器
 *
 * 包装另一个FlowCollector，在传递数据给内部收集器之前，
 * 检查坐标数据的有效性。只有通过isTrusted检查且坐标值非零的数据才会被转发。
 */
class FilteredCollector(
    /** 内部收集器，用于处理通过过滤的数据 */
    private val collector: FlowCollector<CoordinateSnapshot>
) : FlowCollector<CoordinateSnapshot> {

    /**
     * 处理每个发出的坐标快照
     * 只有在以下条件都满足时才转发数据：
     * 1. 快照通过可信检查 (isTrusted)
     * 2. 原始地理坐标非零 (isNonZeroCoordinate)
     */
    override suspend fun emit(value: CoordinateSnapshot) {
        // The trust check runs first and short-circuits, so the coordinate test is only evaluated
        // for trusted snapshots.
        if (value.isTrusted() && value.originalGeodetic.isNonZeroCoordinate) {
            collector.emit(value)
        }
    }
}
