/*
 * Lists a project's measurements when only the project's UUID is known. The UUID is first resolved
 * to a project entity through MiscUtils.fetchResult on the project box. Measurements are then
 * queried by that entity's numeric id.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity_
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

/**
 * 根据项目UUID获取测量记录
 */
internal class GetWaterOutletPileMeasurementsByProjectUUID(private val projectUUID: String) :
    (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> List<WaterOutletPileMeasurementEntity> {
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): List<WaterOutletPileMeasurementEntity> {
        // 首先找到项目实体以获取其ID
        val project = MiscUtils.fetchResult<ProjectEntity>(ProjectEntity_.uuid, projectUUID, projectBox)
        // An unresolved UUID falls through to emptyList. Callers therefore get the same empty
        // result for an unknown project as for a project with no measurements. The list is
        // returned in no requested order.
        return project?.let {
            waterOutletPileMeasurementBox
                .query(WaterOutletPileMeasurementEntity_.projectId.equal(it.id))
                .build()
                .find()
        } ?: emptyList()
    }
}
