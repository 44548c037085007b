/*
 * Maps a sentence's tilt-measurement mode to an RtkCmd.RTKTiltMeasurementStatusEnum constant and
 * falls back to WAITING whenever the mode is unknown or cannot be extracted.
 */
package com.valledor.rtksurvey.utils

import com.valledor.common.bean.RtkCmd

object RtkBtSLANTSTATUSAParser {
    /**
     * 根据数据获取倾斜测量状态
     */
    fun getSlantstatusa(str:String): RtkCmd.RTKTiltMeasurementStatusEnum{
        return try {
            // The mode is the first comma field of the text after the first ";", so "H;a,b" gives
            // mode "a". Without a ";", index 1 is out of range and the catch returns WAITING.
            val slantstatus = str.split(";");
            val fields = slantstatus[1].split(",");
            val mode = fields[0];
            // The comparisons run in this order, and the first constant whose status equals the
            // mode wins.
            if (mode == RtkCmd.RTKTiltMeasurementStatusEnum.WAITING.status){
                RtkCmd.RTKTiltMeasurementStatusEnum.WAITING;
            }else if (mode == RtkCmd.RTKTiltMeasurementStatusEnum.STATIC.status){
                RtkCmd.RTKTiltMeasurementStatusEnum.STATIC;
            }else if (mode == RtkCmd.RTKTiltMeasurementStatusEnum.RTKNOFIX.status){
                RtkCmd.RTKTiltMeasurementStatusEnum.RTKNOFIX;
            }else if (mode == RtkCmd.RTKTiltMeasurementStatusEnum.MOVING.status){
                RtkCmd.RTKTiltMeasurementStatusEnum.MOVING;
            }else if (mode == RtkCmd.RTKTiltMeasurementStatusEnum.INSBIGERR.status){
                RtkCmd.RTKTiltMeasurementStatusEnum.INSBIGERR;
            }else if (mode == RtkCmd.RTKTiltMeasurementStatusEnum.CONVERGENCE.status){
                RtkCmd.RTKTiltMeasurementStatusEnum.CONVERGENCE;
            }else{
                RtkCmd.RTKTiltMeasurementStatusEnum.WAITING;
            }
        }catch (e: Exception){
            RtkCmd.RTKTiltMeasurementStatusEnum.WAITING
        }
    }
}
