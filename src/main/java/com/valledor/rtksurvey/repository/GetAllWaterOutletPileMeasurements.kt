package com.valledor.rtksurvey.repository

import database.EntityBox

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

/**
 * 获取所有测量记录
 */
internal class GetAllWaterOutletPileMeasurements :
    (EntityBox<WaterOutletPileMeasurementEntity>, EntityBox<WaterOutletPileMeasurementPointEntity>, EntityBox<ProjectEntity>) -> List<WaterOutletPileMeasurementEntity> {
    override fun invoke(
        waterOutletPileMeasurementBox: EntityBox<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: EntityBox<WaterOutletPileMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): List<WaterOutletPileMeasurementEntity> {
        // Returns every measurement of every project, unfiltered and unsorted. Use the
        // project-scoped lookups when only one project's records are wanted.
        return waterOutletPileMeasurementBox.getAll()
    }

    companion object {
        /**
         * The class holds no state, so one shared instance serves every call.
         */
        val INSTANCE: GetAllWaterOutletPileMeasurements = GetAllWaterOutletPileMeasurements()
    }
}
