package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntityInfo
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo
import kotlin.jvm.functions.Function3

/**
 * Counts a project's measurements by resolving the project uuid to its id first, since
 * measurements are filtered on projectId.
 */
internal class GetABStraightLineMeasurementCountByProjectUUIDLambda(private val projectUUID: String) : Function3<a_2<ABStraightLineMeasurementEntity>, a_2<ABStraightLineMeasurementPointEntity>, a_2<ProjectEntity>, Int?> {
    override fun invoke(p1: a_2<ABStraightLineMeasurementEntity>, p2: a_2<ABStraightLineMeasurementPointEntity>, p3: a_2<ProjectEntity>): Int? {
        // Resolving the uuid through the project store is what gives the numeric id to filter on.
        val project = MiscUtils.fetchResult(ProjectEntityInfo.uuid, projectUUID, p3)
        return if (project != null) {
            p1.l(ABStraightLineMeasurementEntityInfo.projectId.a(project.id)).build().c().toInt()
        } else {
            0
        }
    }
}
