package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Returns every measurement across all projects, with no filter or ordering.
 */
internal object GetAllABStraightLineMeasurementsLambda : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, List<ABStraightLineMeasurementEntity>> {
    override fun invoke(p1: Box<ABStraightLineMeasurementEntity>, p2: Box<ABStraightLineMeasurementPointEntity>, p3: Box<ProjectEntity>): List<ABStraightLineMeasurementEntity> {
        return p1.all
    }
}
