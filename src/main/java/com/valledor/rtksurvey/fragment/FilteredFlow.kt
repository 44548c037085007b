package com.valledor.rtksurvey.fragment

import com.valledor.rtksurvey.manager.CoordinateSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤坐标流
 *
 * 在源坐标流的基础上添加过滤功能，
 * 只允许可信且非零的坐标数据通过。
 */
class FilteredFlow(
    /** 源坐标数据流 */
    private val source: Flow<CoordinateSnapshot>
) : Flow<CoordinateSnapshot> {

    /**
     * 收集过滤后的坐标数据
     * @param collector 最终的坐标数据收集器
     */
    override suspend fun collect(collector: FlowCollector<CoordinateSnapshot>) {
        // 创建过滤收集器装饰器，然后收集源数据
        source.collect(FilteredCollector(collector))
    }
}
