package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntityInfo
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Counts measurements whose projectId equals the given id.
 */
internal class GetABStraightLineMeasurementCountByProjectIdLambda(private val projectId: Long) : Function3<a_2<ABStraightLineMeasurementEntity>, a_2<ABStraightLineMeasurementPointEntity>, a_2<ProjectEntity>, Int?> {
    override fun invoke(p1: a_2<ABStraightLineMeasurementEntity>, p2: a_2<ABStraightLineMeasurementPointEntity>, p3: a_2<ProjectEntity>): Int? {
        // The count comes back as a Long; toInt narrows it and wraps only past Int.MAX_VALUE.
        return p1.l(ABStraightLineMeasurementEntityInfo.projectId.a(projectId)).build().c().toInt()
    }
}
