/*
 * Deletes the length measurement given at construction from the measurement box and reports
 * whether it was there.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class RemoveLengthMeasurementLambda(
    private val measurement: LengthMeasurementEntity
) : (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {
    /**
     * remove works by the entity's id, and true means an entity with that id existed and was
     * removed.
     */
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean =
        lengthMeasurementBox.remove(measurement)
}
