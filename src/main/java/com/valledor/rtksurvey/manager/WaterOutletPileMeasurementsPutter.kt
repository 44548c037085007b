/*
 * Adapts the water outlet pile box view model's batch put to a function of the measurement list,
 * refresh flag and result callback, forwarding each as given.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.rtksurvey.viewmodel.WaterOutletPileMeasurementBoxViewModel

/**
 * 进出水口桩测量批量保存回调类
 */
internal class WaterOutletPileMeasurementsPutter(private val receiver: WaterOutletPileMeasurementBoxViewModel) : Function3<List<WaterOutletPileMeasurementEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(measurements: List<WaterOutletPileMeasurementEntity>, refreshList: Boolean, callback: (Boolean) -> Unit) {
        receiver.putWaterOutletPileMeasurements(measurements, refreshList, callback)
    }
}
