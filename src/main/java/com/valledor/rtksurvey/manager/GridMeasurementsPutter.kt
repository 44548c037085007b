/*
 * Exposes the grid box view model's batch put as a three-argument function, forwarding the list,
 * refresh flag and result callback without change.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.rtksurvey.viewmodel.GridMeasurementBoxViewModel

/**
 * 网格测量批量保存回调类
 */
internal class GridMeasurementsPutter(private val receiver: GridMeasurementBoxViewModel) : Function3<List<GridMeasurementEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(measurements: List<GridMeasurementEntity>, refreshList: Boolean, callback: (Boolean) -> Unit) {
        receiver.putGridMeasurements(measurements, refreshList, callback)
    }
}
