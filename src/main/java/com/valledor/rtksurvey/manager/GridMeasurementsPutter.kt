package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.rtksurvey.viewmodel.GridMeasurementBoxViewModel

/**
 * 网格测量批量保存回调类
 */
internal class GridMeasurementsPutter(private val receiver: GridMeasurementBoxViewModel) : Function3<List<GridMeasurementEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(p1: List<GridMeasurementEntity>, p2: Boolean, p3: (Boolean) -> Unit) {
        // Adapts putGridMeasurements to a Function3 so it can be passed as a value; arguments
        // unchanged.
        receiver.putGridMeasurements(p1, p2, p3)
    }
}
