package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntityInfo
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Looks up one measurement by name. Only p1 is used; the other two stores are taken so every
 * repository lambda has the same shape.
 */
internal class GetABStraightLineMeasurementByNameLambda(private val name: String) : Function3<a_2<ABStraightLineMeasurementEntity>, a_2<ABStraightLineMeasurementPointEntity>, a_2<ProjectEntity>, ABStraightLineMeasurementEntity?> {
    override fun invoke(
        p1: a_2<ABStraightLineMeasurementEntity>,
        p2: a_2<ABStraightLineMeasurementPointEntity>,
        p3: a_2<ProjectEntity>
    ): ABStraightLineMeasurementEntity? {
        // The name is passed as given, with no guard like the positive-id check, so every string
        // reaches the lookup.
        return MiscUtils.fetchResult(ABStraightLineMeasurementEntityInfo.name, name, p1)
    }
}
