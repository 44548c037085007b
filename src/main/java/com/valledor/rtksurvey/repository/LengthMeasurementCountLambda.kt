/*
 * Counts all stored length measurements; a stateless object of the shared three-box function type.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal object LengthMeasurementCountLambda :
    (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> Int {
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Int {
        // A maxCount of 0 means no upper limit, so every entity is counted before toInt narrows
        // the Long.
        return lengthMeasurementBox.count(0).toInt()
    }
}
