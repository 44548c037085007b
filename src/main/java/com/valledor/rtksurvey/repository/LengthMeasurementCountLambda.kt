package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal object LengthMeasurementCountLambda :
    (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> Int {
    override fun invoke(
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): Int {
        // The box count is a Long. toInt() keeps only the low 32 bits, so a count above
        // Int.MAX_VALUE would wrap.
        return lengthMeasurementBox.count(0).toInt()
    }
}
