/*
 * Returns every measurement in the store as one list, with no project filter and no ordering.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal object GetAllABStraightLineMeasurementsLambda : Function3<Box<ABStraightLineMeasurementEntity>, Box<ABStraightLineMeasurementPointEntity>, Box<ProjectEntity>, List<ABStraightLineMeasurementEntity>> {
    override fun invoke(abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>, abStraightLineMeasurementPointBox: Box<ABStraightLineMeasurementPointEntity>, projectBox: Box<ProjectEntity>): List<ABStraightLineMeasurementEntity> {
        // Kotlin property syntax for Box.getAll(), which loads all rows into memory at once; an
        // empty store yields an empty list.
        return abStraightLineMeasurementBox.all
    }
}
