/*
 * UM981 tilt status holding at most one state, which may be null; timestamped when constructed.
 */
package com.valledor.rtksurvey.base

import androidx.annotation.Keep
import com.valledor.common.bean.RtkCmd

@Keep
data class UM981TiltMeasurementStatus(
    val status: RtkCmd.RTKTiltMeasurementStatusEnum?,
    override val timestamp: Long = System.currentTimeMillis()
) : BaseTiltMeasurementStatus()
