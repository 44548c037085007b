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
 * Lists a project's measurements, resolving its uuid to an id first. An unknown uuid gives an
 * empty list rather than null.
 */
internal class GetABStraightLineMeasurementsByProjectUUIDLambda(private val projectUUID: String) : Function3<a_2<ABStraightLineMeasurementEntity>, a_2<ABStraightLineMeasurementPointEntity>, a_2<ProjectEntity>, List<ABStraightLineMeasurementEntity>> {
    override fun invoke(p1: a_2<ABStraightLineMeasurementEntity>, p2: a_2<ABStraightLineMeasurementPointEntity>, p3: a_2<ProjectEntity>): List<ABStraightLineMeasurementEntity> {
        val project = MiscUtils.fetchResult(ProjectEntityInfo.uuid, projectUUID, p3)
        // The filter needs the project's numeric id, which only the resolved project supplies.
        return project?.let {
            p1.l(ABStraightLineMeasurementEntityInfo.projectId.a(it.id)).build().d()
        } ?: emptyList()
    }
}
