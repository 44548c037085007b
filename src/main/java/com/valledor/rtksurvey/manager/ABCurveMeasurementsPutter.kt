package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.rtksurvey.viewmodel.ABCurveMeasurementBoxViewModel

/**
 * AB弯曲测量批量保存回调类
 */
internal class ABCurveMeasurementsPutter(private val receiver: ABCurveMeasurementBoxViewModel) : Function3<List<ABCurveMeasurementEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(p1: List<ABCurveMeasurementEntity>, p2: Boolean, p3: (Boolean) -> Unit) {
        // Adapts putABCurveMeasurements to a Function3 so it can be passed as a value; arguments
        // unchanged.
        receiver.putABCurveMeasurements(p1, p2, p3)
    }
}
