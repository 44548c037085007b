package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import kotlin.Unit

internal class PutSurroundAreaMeasurementsQuery(private val measurements: List<SurroundAreaMeasurementEntity>) :
        Function3<
                EntityBox<SurroundAreaMeasurementEntity>,
                EntityBox<*>,
                EntityBox<*>,
                Unit> {
    override fun invoke(
            surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: EntityBox<*>,
            projectBox: EntityBox<*>
    ): Unit {
        // The whole list is handed to putAll in one call. An empty list is passed through as is,
        // and nothing is returned.
        surroundAreaMeasurementBox.putAll(measurements)
    }
}
