/*
 * Stores the list of points given at construction in the point box with one put call, returning
 * nothing.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class PutLengthMeasurementPointsLambda(
    private val points: List<LengthMeasurementPointEntity>
) : (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> Unit {
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) {
        // An empty list stores nothing; ids for new points are written into the entities, not
        // returned.
        lengthMeasurementPointBox.put(points)
    }
}
