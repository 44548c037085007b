/*
 * Looks up one measurement by its uuid field, using the shared MiscUtils.fetchResult helper on the
 * measurement box. The other two boxes are not used.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity_
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class GetWaterOutletPileMeasurementByUUID(private val uuid: String) :
    (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> WaterOutletPileMeasurementEntity? {
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): WaterOutletPileMeasurementEntity? {
        // The uuid string is passed unchanged, together with the generated uuid property. How it
        // is matched, and what comes back when nothing or several records match, is decided inside
        // fetchResult.
        return MiscUtils.fetchResult(
            WaterOutletPileMeasurementEntity_.uuid, uuid,
            waterOutletPileMeasurementBox
        )
    }
}
