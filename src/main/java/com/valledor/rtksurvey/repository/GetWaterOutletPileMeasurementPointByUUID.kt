/*
 * Looks up one measurement point by its uuid field, using the shared MiscUtils.fetchResult helper
 * on the point box. The measurement and project boxes are not read.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity_

internal class GetWaterOutletPileMeasurementPointByUUID(private val uuid: String) :
    (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> WaterOutletPileMeasurementPointEntity? {
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): WaterOutletPileMeasurementPointEntity? {
        // The uuid is passed unchanged, together with the generated point uuid property. How it is
        // matched, and the result when nothing or several points match, is decided inside
        // fetchResult.
        return MiscUtils.fetchResult(
            WaterOutletPileMeasurementPointEntity_.uuid, uuid,
            waterOutletPileMeasurementPointBox
        )
    }
}
