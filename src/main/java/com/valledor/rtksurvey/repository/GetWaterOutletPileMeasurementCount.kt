/*
 * Counts all measurement records across every project, reading only the measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

/**
 * 获取测量记录数目
 */
internal class GetWaterOutletPileMeasurementCount :
    (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> Int {
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Int {
        // A maxCount of 0 means no upper limit for Box.count. The long result is narrowed to Int
        // to match the shared return type.
        return waterOutletPileMeasurementBox.count(0).toInt()
    }

    companion object {
        /**
         * The class holds no state, so one shared instance can be reused for every call.
         */
        val INSTANCE: GetWaterOutletPileMeasurementCount = GetWaterOutletPileMeasurementCount()
    }
}
