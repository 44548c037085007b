/*
 * IM23 tilt status held as a set, so several states can apply at once and duplicates collapse;
 * timestamped when created.
 */
package com.valledor.rtksurvey.base

import androidx.annotation.Keep
import com.valledor.common.bean.RtkCmd

@Keep
data class IM23TiltMeasurementStatus(
    val statuses: Set<RtkCmd.FMITiltMeasurementStatusEnum>,
    override val timestamp: Long = System.currentTimeMillis()
) : BaseTiltMeasurementStatus()
