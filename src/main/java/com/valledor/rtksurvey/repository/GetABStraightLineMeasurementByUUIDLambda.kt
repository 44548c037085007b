package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity_
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Looks up one measurement by uuid. Only abStraightLineMeasurementBox is used; the point and project stores are taken so
 * every repository lambda shares one shape.
 */
internal class GetABStraightLineMeasurementByUUIDLambda(private val uuid: String) : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, ABStraightLineMeasurementEntity?> {
    override fun invoke(
        abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
        abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): ABStraightLineMeasurementEntity? {
        // The uuid is passed through unchecked; the nullable return covers the case where nothing
        // matches.
        return MiscUtils.fetchResult(ABStraightLineMeasurementEntity_.uuid, uuid, abStraightLineMeasurementBox)
    }
}
