/*
 * Looks up one measurement by its name field, using the shared MiscUtils.fetchResult helper on the
 * measurement box. The other two boxes are not used.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity_
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

internal class GetWaterOutletPileMeasurementByName(private val name: String) :
    (Box<WaterOutletPileMeasurementEntity>, Box<WaterOutletPileMeasurementPointEntity>, Box<ProjectEntity>) -> WaterOutletPileMeasurementEntity? {
    override fun invoke(
        waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
        waterOutletPileMeasurementPointBox: Box<WaterOutletPileMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): WaterOutletPileMeasurementEntity? {
        // The name is passed unchanged, together with the generated name property. How names are
        // matched, including case and several records sharing one name, is decided inside
        // fetchResult and not here.
        return MiscUtils.fetchResult(
            WaterOutletPileMeasurementEntity_.name, name,
            waterOutletPileMeasurementBox
        )
    }
}
