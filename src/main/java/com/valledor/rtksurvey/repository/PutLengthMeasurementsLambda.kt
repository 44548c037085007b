/*
 * Stores the list of length measurements given at construction in the measurement box with one put
 * call.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class PutLengthMeasurementsLambda(
    private val measurements: List<LengthMeasurementEntity>
) : (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> Unit {
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Unit {
        // An empty list stores nothing; new measurements get their ids set on the entities
        // themselves.
        lengthMeasurementBox.put(measurements)
    }
}
