package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Looks up one point by uuid through abStraightLineMeasurementPointBox. The measurement and project stores are taken only to keep
 * the shared lambda shape.
 */
internal class GetABStraightLineMeasurementPointByUUIDLambda(private val uuid: String) : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, ABStraightLineMeasurementPointEntity?> {
    override fun invoke(abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>, abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>, projectBox: Box<ProjectEntity>): ABStraightLineMeasurementPointEntity? {
        return MiscUtils.fetchResult(ABStraightLineMeasurementPointEntity_.uuid, uuid, abStraightLineMeasurementPointBox)
    }
}
