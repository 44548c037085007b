/*
 * Adapts the AB curve box view model's batch put to a plain three-argument function, passing the
 * measurement list, refresh flag and result callback through unchanged.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.rtksurvey.viewmodel.ABCurveMeasurementBoxViewModel

/**
 * AB弯曲测量批量保存回调类
 */
internal class ABCurveMeasurementsPutter(private val receiver: ABCurveMeasurementBoxViewModel) : Function3<List<ABCurveMeasurementEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(measurements: List<ABCurveMeasurementEntity>, refreshList: Boolean, callback: (Boolean) -> Unit) {
        receiver.putABCurveMeasurements(measurements, refreshList, callback)
    }
}
