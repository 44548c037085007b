/*
 * Returns every stored measurement record, whatever its project, and reads only the measurement
 * box. The point and project boxes are taken only so the class fits the shared three-box function
 * type.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

/**
 * 获取所有测量记录
 */
internal class GetAllWaterOutletPileMeasurements :
    (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> List<WaterOutletPileMeasurementEntity> {
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): List<WaterOutletPileMeasurementEntity> {
        // getAll loads the whole box into memory with no ordering or paging, so the cost grows
        // with the record count. An empty box gives an empty list.
        return waterOutletPileMeasurementBox.getAll()
    }

    companion object {
        /**
         * The class holds no state, so one shared instance can serve every call.
         */
        val INSTANCE: GetAllWaterOutletPileMeasurements = GetAllWaterOutletPileMeasurements()
    }
}
