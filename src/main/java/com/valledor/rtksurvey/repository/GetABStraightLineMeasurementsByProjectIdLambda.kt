/*
 * Lists all measurements whose projectId equals the given id, with no ordering set on the query.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity_
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class GetABStraightLineMeasurementsByProjectIdLambda(private val projectId: Long) : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, List<ABStraightLineMeasurementEntity>> {
    override fun invoke(abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>, abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>, projectBox: Box<ProjectEntity>): List<ABStraightLineMeasurementEntity> {
        // find() returns an empty list, not null, when no row carries that projectId, so callers
        // can iterate the result without a null check.
        return abStraightLineMeasurementBox.query(ABStraightLineMeasurementEntity_.projectId.equal(projectId)).build().find()
    }
}
