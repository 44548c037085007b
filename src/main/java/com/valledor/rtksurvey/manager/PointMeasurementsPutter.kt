/*
 * Turns the point box view model's batch put into a function value that forwards the points,
 * refresh flag and result callback as given.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.rtksurvey.viewmodel.PointMeasurementBoxViewModel

/**
 * 静态点测量批量保存回调类
 */
internal class PointMeasurementsPutter(private val receiver: PointMeasurementBoxViewModel) : Function3<List<PointMeasurementEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(points: List<PointMeasurementEntity>, refreshList: Boolean, callback: (Boolean) -> Unit) {
        receiver.putPointMeasurements(points, refreshList, callback)
    }
}
