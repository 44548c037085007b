/*
 * Adapts the surround area box view model's batch put to a three-argument function type, handing
 * over the list, refresh flag and callback untouched.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.rtksurvey.viewmodel.SurroundAreaMeasurementBoxViewModel

/**
 * 环绕面测量批量保存回调类
 */
internal class SurroundAreaMeasurementsPutter(private val receiver: SurroundAreaMeasurementBoxViewModel) : Function3<List<SurroundAreaMeasurementEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(measurements: List<SurroundAreaMeasurementEntity>, refreshList: Boolean, callback: (Boolean) -> Unit) {
        receiver.putSurroundAreaMeasurements(measurements, refreshList, callback)
    }
}
