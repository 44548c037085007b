/*
 * Counts the measurements of the project identified by a uuid, first resolving that uuid to a
 * project row.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity_
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import kotlin.jvm.functions.Function3

internal class GetABStraightLineMeasurementCountByProjectUUIDLambda(private val projectUUID: String) : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, Int?> {
    override fun invoke(abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>, abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>, projectBox: Box<ProjectEntity>): Int? {
        // Resolves the uuid through projectBox so the project's numeric id can drive the projectId
        // query below.
        val project = MiscUtils.fetchResult(ProjectEntity_.uuid, projectUUID, projectBox)
        return if (project != null) {
            // Same equality query and count as the count-by-id lambda, with the Long narrowed to
            // Int.
            abStraightLineMeasurementBox.query(ABStraightLineMeasurementEntity_.projectId.equal(project.id)).build().count().toInt()
        } else {
            // An unknown uuid counts as 0 rather than null, so callers cannot tell a missing
            // project from one with no measurements.
            0
        }
    }
}
