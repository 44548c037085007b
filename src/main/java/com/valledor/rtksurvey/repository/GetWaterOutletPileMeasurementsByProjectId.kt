/*
 * Lists every measurement whose projectId field equals the given id, reading only the measurement
 * box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity_
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

/**
 * 根据项目ID获取测量记录
 */
internal class GetWaterOutletPileMeasurementsByProjectId(private val projectId: Long) :
    (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> List<WaterOutletPileMeasurementEntity> {
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): List<WaterOutletPileMeasurementEntity> {
        // The query has no order clause, so the list order is whatever the store returns. An id
        // with no measurements gives an empty list.
        return waterOutletPileMeasurementBox
            .query(WaterOutletPileMeasurementEntity_.projectId.equal(projectId))
            .build()
            .find()
    }
}
