package com.valledor.rtksurvey.repository

import database.EntityBox

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class GetWaterOutletPileMeasurementById(private val id: Long) :
    (EntityBox<WaterOutletPileMeasurementEntity>, EntityBox<WaterOutletPileMeasurementPointEntity>, EntityBox<ProjectEntity>) -> WaterOutletPileMeasurementEntity? {
    override fun invoke(
        waterOutletPileMeasurementBox: EntityBox<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: EntityBox<WaterOutletPileMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): WaterOutletPileMeasurementEntity? {
        // Ids of zero or below return null without a box lookup. Only positive ids reach get.
        return if (id > 0) {
            waterOutletPileMeasurementBox.get(id)
        } else null
    }
}
