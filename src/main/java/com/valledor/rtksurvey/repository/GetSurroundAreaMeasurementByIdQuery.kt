package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity

internal class GetSurroundAreaMeasurementByIdQuery(private val id: Long) :
    Function3<
            EntityBox<SurroundAreaMeasurementEntity>,
            EntityBox<*>,
            EntityBox<*>,
            SurroundAreaMeasurementEntity?> {
    override fun invoke(
            surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: EntityBox<*>,
            projectBox: EntityBox<*>
    ): SurroundAreaMeasurementEntity? {
        // Ids of zero or below return null without querying the box. Positive ids return whatever
        // get yields.
        return if (id > 0L) surroundAreaMeasurementBox.get(id) else null
    }
}
