package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import kotlin.jvm.functions.Function1

/**
 * Matches by equals against the given measurements. Null never matches.
 */
internal class RemoveMeasurementsPredicate(private val measurements: List<PointAreaMeasurementEntity>) : Function1<PointAreaMeasurementEntity?, Boolean> {
    override fun invoke(entity: PointAreaMeasurementEntity?): Boolean {
        return measurements.contains(entity)
    }

}
