/*
 * Counts a project's measurements when only the project's UUID is known. The UUID is first
 * resolved to a project through MiscUtils.fetchResult on the project box. Measurements whose
 * projectId equals that project's id are then counted. Both steps run on the boxes passed in.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity_
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class GetWaterOutletPileMeasurementCountByProjectUUID(private val projectUUID: String) :
    (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> Int {
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Int {
        // First, find the project entity by UUID to get its ID
        val project =
            MiscUtils.fetchResult<ProjectEntity>(ProjectEntity_.uuid, projectUUID, projectBox)
        // Measurements are counted through their projectId field, which holds the numeric id and
        // not the UUID string. That is why the project must be resolved first.
        if (project != null) {
            // Now count measurements using the project ID foreign key
            return waterOutletPileMeasurementBox
                .query(WaterOutletPileMeasurementEntity_.projectId.equal(project.id))
                .build()
                .count().toInt()
        }
        // An unknown UUID gives 0, the same as a project with no measurements.
        return 0
    }
}
