/*
 * Stores one measurement point in the point box and returns its id. The point is fixed at
 * construction.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class PutWaterOutletPileMeasurementPoint(private val point: WaterOutletPileMeasurementPointEntity) :
    (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> Long {
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Long {
        // ObjectBox put inserts a new record and assigns an id when the point's id is 0; otherwise
        // it overwrites the record with that id. The returned id is the stored one. The parent
        // measurement is not touched.
        return waterOutletPileMeasurementPointBox.put(point)
    }
}
