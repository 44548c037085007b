package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntityInfo
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Lists the measurements whose projectId equals the given id. No ordering is set, and no check is
 * made that the project exists.
 */
internal class GetABStraightLineMeasurementsByProjectIdLambda(private val projectId: Long) : Function3<a_2<ABStraightLineMeasurementEntity>, a_2<ABStraightLineMeasurementPointEntity>, a_2<ProjectEntity>, List<ABStraightLineMeasurementEntity>> {
    override fun invoke(p1: a_2<ABStraightLineMeasurementEntity>, p2: a_2<ABStraightLineMeasurementPointEntity>, p3: a_2<ProjectEntity>): List<ABStraightLineMeasurementEntity> {
        return p1.l(ABStraightLineMeasurementEntityInfo.projectId.a(projectId)).build().d()
    }
}
