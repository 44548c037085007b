/*
 * Stores the one length measurement given at construction in the measurement box and returns the
 * id that put reports.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class PutLengthMeasurementLambda(
    private val measurement: LengthMeasurementEntity
) : (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> Long {
    /**
     * put inserts when the entity's id is 0 and updates otherwise; the returned id is the one
     * stored.
     */
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Long =
        lengthMeasurementBox.put(measurement)
}
