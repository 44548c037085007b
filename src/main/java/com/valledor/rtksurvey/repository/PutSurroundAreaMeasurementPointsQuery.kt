package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import kotlin.Unit

internal class PutSurroundAreaMeasurementPointsQuery(private val points: List<SurroundAreaMeasurementPointEntity>) :
        Function3<
                EntityBox<*>,
                EntityBox<SurroundAreaMeasurementPointEntity>,
                EntityBox<*>,
                Unit> {
    override fun invoke(
            surroundAreaMeasurementBox: EntityBox<*>,
            surroundAreaMeasurementPointBox: EntityBox<SurroundAreaMeasurementPointEntity>,
            projectBox: EntityBox<*>
    )
    {
        // The whole list is handed to putAll in one call. An empty list is passed through as is,
        // and nothing is returned.
        surroundAreaMeasurementPointBox.putAll(points)
    }
}
