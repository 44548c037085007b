/*
 * Lets the point area box view model's batch put be passed as a function value; each call forwards
 * the measurements, refresh flag and callback unchanged.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.rtksurvey.viewmodel.PointAreaMeasurementBoxViewModel

/**
 * 点面测量批量保存回调类
 */
internal class PointAreaMeasurementsPutter(private val receiver: PointAreaMeasurementBoxViewModel) : Function3<List<PointAreaMeasurementEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(measurements: List<PointAreaMeasurementEntity>, refreshList: Boolean, callback: (Boolean) -> Unit) {
        receiver.putPointAreaMeasurements(measurements, refreshList, callback)
    }
}
