/*
 * Counts the measurements whose projectId field equals a given project id, without loading the
 * records themselves.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity_
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class GetWaterOutletPileMeasurementCountByProjectId(private val projectId: Long) :
    (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> Int {
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Int {
        // The count runs inside the query. An id with no matches gives 0, including an id for a
        // project that does not exist. The long result is narrowed to Int.
        return waterOutletPileMeasurementBox
            .query(WaterOutletPileMeasurementEntity_.projectId.equal(projectId))
            .build()
            .count().toInt()
    }
}
