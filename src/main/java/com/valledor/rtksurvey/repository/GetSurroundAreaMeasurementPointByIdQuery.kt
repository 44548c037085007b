package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

internal class GetSurroundAreaMeasurementPointByIdQuery(private val id: Long) :
        Function3<
                EntityBox<*>,
                EntityBox<SurroundAreaMeasurementPointEntity>,
                EntityBox<*>,
                SurroundAreaMeasurementPointEntity?> {
    override fun invoke(
            surroundAreaMeasurementBox: EntityBox<*>,
            measurementPointBox:EntityBox<SurroundAreaMeasurementPointEntity>,
            projectBox: EntityBox<*>
    ): SurroundAreaMeasurementPointEntity? {
        // Ids of zero or below return null without querying the point box. Positive ids return
        // whatever get yields.
        return if (id > 0L) measurementPointBox.get(id) else null
    }
}
