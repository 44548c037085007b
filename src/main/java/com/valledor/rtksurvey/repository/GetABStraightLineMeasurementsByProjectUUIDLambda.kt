/*
 * Lists the measurements of the project identified by a uuid, first resolving the uuid to a
 * project and then querying measurements by that project's numeric id.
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

internal class GetABStraightLineMeasurementsByProjectUUIDLambda(private val projectUUID: String) : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, List<ABStraightLineMeasurementEntity>> {
    override fun invoke(abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>, abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>, projectBox: Box<ProjectEntity>): List<ABStraightLineMeasurementEntity> {
        val project = MiscUtils.fetchResult(ProjectEntity_.uuid, projectUUID, projectBox)
        // When fetchResult finds no project the let block is skipped and the elvis falls back to
        // an empty list, so an unknown uuid and a project without measurements both give an empty
        // result.
        return project?.let {
            abStraightLineMeasurementBox.query(ABStraightLineMeasurementEntity_.projectId.equal(it.id)).build().find()
        } ?: emptyList()
    }
}
