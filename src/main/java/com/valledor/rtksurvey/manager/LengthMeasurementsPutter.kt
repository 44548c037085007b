/*
 * Forwards a batch of length measurements, the refresh flag and the result callback straight to
 * the length box view model's put method, behind a function interface.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.rtksurvey.viewmodel.LengthMeasurementBoxViewModel

/**
 * 长度测量批量保存回调类
 */
internal class LengthMeasurementsPutter(private val receiver: LengthMeasurementBoxViewModel) : Function3<List<LengthMeasurementEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(measurements: List<LengthMeasurementEntity>, refreshList: Boolean, callback: (Boolean) -> Unit) {
        receiver.putLengthMeasurements(measurements, refreshList, callback)
    }
}
