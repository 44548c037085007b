package com.valledor.rtksurvey.repository

import database.EntityBox

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class GetWaterOutletPileMeasurementPointById(private val id: Long) :
    (EntityBox<WaterOutletPileMeasurementEntity>, EntityBox<WaterOutletPileMeasurementPointEntity>, EntityBox<ProjectEntity>) -> WaterOutletPileMeasurementPointEntity? {
    override fun invoke(
        waterOutletPileMeasurementBox: EntityBox<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: EntityBox<WaterOutletPileMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): WaterOutletPileMeasurementPointEntity? {
        // Ids of zero or below return null without touching the point box. Only positive ids reach
        // get.
        return if (id > 0) {
            waterOutletPileMeasurementPointBox.get(id)
        } else null
    }
}
