package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntityInfo
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Looks up one point by uuid through p2. The measurement and project stores are taken only to keep
 * the shared lambda shape.
 */
internal class GetABStraightLineMeasurementPointByUUIDLambda(private val uuid: String) : Function3<a_2<ABStraightLineMeasurementEntity>, a_2<ABStraightLineMeasurementPointEntity>, a_2<ProjectEntity>, ABStraightLineMeasurementPointEntity?> {
    override fun invoke(p1: a_2<ABStraightLineMeasurementEntity>, p2: a_2<ABStraightLineMeasurementPointEntity>, p3: a_2<ProjectEntity>): ABStraightLineMeasurementPointEntity? {
        return MiscUtils.fetchResult(ABStraightLineMeasurementPointEntityInfo.uuid, uuid, p2)
    }
}
