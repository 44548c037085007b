/*
 * Looks up one measurement by its primary key, reading only the measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class GetWaterOutletPileMeasurementById(private val id: Long) :
    (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> WaterOutletPileMeasurementEntity? {
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): WaterOutletPileMeasurementEntity? {
        // Ids of zero or below return null without touching the box, since ObjectBox treats 0 as
        // an unassigned id. A positive id with no stored record also gives null, through Box.get.
        return if (id > 0) {
            waterOutletPileMeasurementBox.get(id)
        } else null
    }
}
