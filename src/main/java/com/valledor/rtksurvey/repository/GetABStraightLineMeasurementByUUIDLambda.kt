package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntityInfo
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Looks up one measurement by uuid. Only p1 is used; the point and project stores are taken so
 * every repository lambda shares one shape.
 */
internal class GetABStraightLineMeasurementByUUIDLambda(private val uuid: String) : Function3<a_2<ABStraightLineMeasurementEntity>, a_2<ABStraightLineMeasurementPointEntity>, a_2<ProjectEntity>, ABStraightLineMeasurementEntity?> {
    override fun invoke(
        p1: a_2<ABStraightLineMeasurementEntity>,
        p2: a_2<ABStraightLineMeasurementPointEntity>,
        p3: a_2<ProjectEntity>
    ): ABStraightLineMeasurementEntity? {
        // The uuid is passed through unchecked; the nullable return covers the case where nothing
        // matches.
        return MiscUtils.fetchResult(ABStraightLineMeasurementEntityInfo.uuid, uuid, p1)
    }
}
