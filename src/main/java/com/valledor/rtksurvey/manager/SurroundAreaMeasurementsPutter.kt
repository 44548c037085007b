package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.rtksurvey.viewmodel.SurroundAreaMeasurementBoxViewModel

/**
 * 环绕面测量批量保存回调类
 */
internal class SurroundAreaMeasurementsPutter(private val receiver: SurroundAreaMeasurementBoxViewModel) : Function3<List<SurroundAreaMeasurementEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(p1: List<SurroundAreaMeasurementEntity>, p2: Boolean, p3: (Boolean) -> Unit) {
        // Adapts putSurroundAreaMeasurements to a Function3 so it can be passed as a value;
        // arguments pass through unchanged.
        receiver.putSurroundAreaMeasurements(p1, p2, p3)
    }
}
