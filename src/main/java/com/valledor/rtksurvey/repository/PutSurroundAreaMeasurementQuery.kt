package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity

internal class PutSurroundAreaMeasurementQuery(private val measurement: SurroundAreaMeasurementEntity) :
        Function3<
                EntityBox<SurroundAreaMeasurementEntity>,
                EntityBox<*>,
                EntityBox<*>,
                Long> {
    override fun invoke(
            surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: EntityBox<*>,
            projectBox: EntityBox<*>
    ): Long {
        // Writes one measurement through the measurement box and returns put's Long result
        // unchanged.
        val s = surroundAreaMeasurementBox.put(measurement)
        return s
    }
}
