/*
 * Maps the status token of a SLANTSTATUSA reply to a tilt-measurement enum. Anything unknown or
 * malformed becomes WAITING.
 */
package com.valledor.common.utils

import com.valledor.common.bean.RtkCmd

object RtkBtSLANTSTATUSAParser {

    fun getStatus(str: String): RtkCmd.RTKTiltMeasurementStatusEnum {
        try {
            // The status is the text after the first ';' up to the next ','. With no ';' the index
            // throws and the catch returns WAITING. An unmatched token reaches the same value
            // through the else branch.
            val statusValue = str.split(";")[1].split(",")[0]
            return when (statusValue) {
                RtkCmd.RTKTiltMeasurementStatusEnum.WAITING.status -> RtkCmd.RTKTiltMeasurementStatusEnum.WAITING
                RtkCmd.RTKTiltMeasurementStatusEnum.STATIC.status -> RtkCmd.RTKTiltMeasurementStatusEnum.STATIC
                RtkCmd.RTKTiltMeasurementStatusEnum.RTKNOFIX.status -> RtkCmd.RTKTiltMeasurementStatusEnum.RTKNOFIX
                RtkCmd.RTKTiltMeasurementStatusEnum.MOVING.status -> RtkCmd.RTKTiltMeasurementStatusEnum.MOVING
                RtkCmd.RTKTiltMeasurementStatusEnum.INSBIGERR.status -> RtkCmd.RTKTiltMeasurementStatusEnum.INSBIGERR
                RtkCmd.RTKTiltMeasurementStatusEnum.CONVERGENCE.status -> RtkCmd.RTKTiltMeasurementStatusEnum.CONVERGENCE
                else -> RtkCmd.RTKTiltMeasurementStatusEnum.WAITING
            }
        } catch (e: Exception) {
            return RtkCmd.RTKTiltMeasurementStatusEnum.WAITING
        }

    }
}
