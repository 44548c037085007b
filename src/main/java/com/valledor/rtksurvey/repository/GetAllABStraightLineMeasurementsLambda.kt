package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Returns every measurement across all projects, with no filter or ordering.
 */
internal object GetAllABStraightLineMeasurementsLambda : Function3<a_2<ABStraightLineMeasurementEntity>, a_2<ABStraightLineMeasurementPointEntity>, a_2<ProjectEntity>, List<ABStraightLineMeasurementEntity>> {
    override fun invoke(p1: a_2<ABStraightLineMeasurementEntity>, p2: a_2<ABStraightLineMeasurementPointEntity>, p3: a_2<ProjectEntity>): List<ABStraightLineMeasurementEntity> {
        return p1.f()
    }
}
