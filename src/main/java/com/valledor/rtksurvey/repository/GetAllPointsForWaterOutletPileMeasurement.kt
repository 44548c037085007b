/*
 * Loads every point belonging to one measurement, sorted by ascending sequence number. Only the
 * point box is read. The measurement id is fixed when the object is built, so each instance
 * answers for a single measurement.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity_

// 获取所有测量点
internal class GetAllPointsForWaterOutletPileMeasurement(private val measurementId: Long) :
    (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> List<WaterOutletPileMeasurementPointEntity> {
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): List<WaterOutletPileMeasurementPointEntity> {
        // Points are matched on their measurementId field, not through a relation. An id with no
        // points gives an empty list, not null.
        return waterOutletPileMeasurementPointBox
            .query(WaterOutletPileMeasurementPointEntity_.measurementId.equal(measurementId))
            // 排序标志 0：按序号升序
            .order(WaterOutletPileMeasurementPointEntity_.sequenceNumber, 0)
            .build()
            .find()
    }
}
