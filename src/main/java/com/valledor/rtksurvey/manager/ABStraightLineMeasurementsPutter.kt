/*
 * Wraps the AB straight line box view model so its batch put can be handed around as a function of
 * the measurement list, refresh flag and result callback, all forwarded as given.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.rtksurvey.viewmodel.ABStraightLineMeasurementBoxViewModel

/**
 * AB直线测量批量保存回调类
 */
internal class ABStraightLineMeasurementsPutter(private val receiver: ABStraightLineMeasurementBoxViewModel) : Function3<List<ABStraightLineMeasurementEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(measurements: List<ABStraightLineMeasurementEntity>, refreshList: Boolean, callback: (Boolean) -> Unit) {
        receiver.putABStraightLineMeasurements(measurements, refreshList, callback)
    }
}
