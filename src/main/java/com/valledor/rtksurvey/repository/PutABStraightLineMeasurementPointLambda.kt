/*
 * Writes one measurement point into the point store and returns its id.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

/**
 * Stores one point through abStraightLineMeasurementPointBox and returns the Long that call yields.
 */
internal class PutABStraightLineMeasurementPointLambda(private val point: ABStraightLineMeasurementPointEntity) : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, Long> {
    override fun invoke(abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>, abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>, projectBox: Box<ProjectEntity>): Long {
        // A point with id 0 is inserted under a fresh id, while a nonzero id targets that existing
        // row; either way put returns the id and sets it on point.
        return abStraightLineMeasurementPointBox.put(point)
    }
}
