/*
 * Counts the measurements whose projectId equals the given id, leaving the point and project
 * stores untouched.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity_
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class GetABStraightLineMeasurementCountByProjectIdLambda(private val projectId: Long) : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, Int?> {
    override fun invoke(abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>, abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>, projectBox: Box<ProjectEntity>): Int? {
        // Builds an equality query on projectId and counts its matches, narrowing the Long to Int;
        // a project with no measurements yields 0, never null, despite the nullable return type.
        return abStraightLineMeasurementBox.query(ABStraightLineMeasurementEntity_.projectId.equal(projectId)).build().count().toInt()
    }
}
