/*
 * Stores one measurement in the measurement box and returns its id. The entity is fixed at
 * construction.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class PutWaterOutletPileMeasurement(private val measurement: WaterOutletPileMeasurementEntity) :
    (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> Long {
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Long {
        // ObjectBox put inserts a new record and assigns an id when the entity's id is 0;
        // otherwise it overwrites the record with that id. The returned id is the stored one.
        // Points are not touched.
        return waterOutletPileMeasurementBox.put(measurement)
    }
}
