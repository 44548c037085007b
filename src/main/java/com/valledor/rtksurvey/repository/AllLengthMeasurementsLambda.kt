/*
 * Returns every stored length measurement; a stateless object of the shared three-box function
 * type, so one instance serves each call.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal object AllLengthMeasurementsLambda :
    (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> List<LengthMeasurementEntity> {
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): List<LengthMeasurementEntity> {
        // Loads all entities at once; an empty box yields an empty list.
        return lengthMeasurementBox.getAll()
    }
}
