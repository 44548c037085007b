package com.valledor.rtksurvey.repository

import database.EntityBox

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

/**
 * Each instance writes the single point given at construction. Invoking it again writes that same
 * object again.
 */
internal class PutWaterOutletPileMeasurementPoint(private val point: WaterOutletPileMeasurementPointEntity) :
    (EntityBox<WaterOutletPileMeasurementEntity>, EntityBox<WaterOutletPileMeasurementPointEntity>, EntityBox<ProjectEntity>) -> Long {
    override fun invoke(
        waterOutletPileMeasurementBox: EntityBox<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: EntityBox<WaterOutletPileMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): Long {
        return waterOutletPileMeasurementPointBox.put(point)
    }
}
