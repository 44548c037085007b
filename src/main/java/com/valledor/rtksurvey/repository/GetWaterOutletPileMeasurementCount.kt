package com.valledor.rtksurvey.repository

import database.EntityBox

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

/**
 * 获取测量记录数目
 */
internal class GetWaterOutletPileMeasurementCount :
    (EntityBox<WaterOutletPileMeasurementEntity>, EntityBox<WaterOutletPileMeasurementPointEntity>, EntityBox<ProjectEntity>) -> Int {
    override fun invoke(
        waterOutletPileMeasurementBox: EntityBox<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: EntityBox<WaterOutletPileMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): Int {
        // Counts measurements across all projects. The Long count is narrowed to Int, so a count
        // above Int.MAX_VALUE would wrap.
        return waterOutletPileMeasurementBox.count(0).toInt()
    }

    companion object {
        /**
         * The class holds no state, so one shared instance is enough.
         */
        val INSTANCE: GetWaterOutletPileMeasurementCount = GetWaterOutletPileMeasurementCount()
    }
}
