/*
 * Stores the one length measurement point given at construction in the point box and returns the
 * id that put reports.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class PutLengthMeasurementPointLambda(
    private val point: LengthMeasurementPointEntity
) : (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> Long {
    /**
     * A point with id 0 gets a new id, and other ids are written as they stand.
     */
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Long =
        lengthMeasurementPointBox.put(point)
}
