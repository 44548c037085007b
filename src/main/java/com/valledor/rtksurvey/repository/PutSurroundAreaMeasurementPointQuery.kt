package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

internal class PutSurroundAreaMeasurementPointQuery(private val point: SurroundAreaMeasurementPointEntity) :
        Function3<
                EntityBox<*>,
                EntityBox<SurroundAreaMeasurementPointEntity>,
                EntityBox<*>,
                Long> {
    override fun invoke(
            surroundAreaMeasurementBox: EntityBox<*>,
            surroundAreaMeasurementPointBox: EntityBox<SurroundAreaMeasurementPointEntity>,
            projectBox: EntityBox<*>
    ): Long {
        // Writes one point through the point box and returns put's Long result unchanged.
        val s = surroundAreaMeasurementPointBox.put(point)
        return s
    }
}
