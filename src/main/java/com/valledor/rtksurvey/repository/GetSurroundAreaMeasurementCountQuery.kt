package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity

internal class GetSurroundAreaMeasurementCountQuery :
        Function3<
                EntityBox<SurroundAreaMeasurementEntity>,
                EntityBox<*>,
                EntityBox<*>,
                Int> {
    override fun invoke(
            surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: EntityBox<*>,
            projectBox: EntityBox<*>
    ): Int {
        // The Long count is narrowed with toInt, so a count above Int.MAX_VALUE would wrap.
        return surroundAreaMeasurementBox.count(0L).toInt()
    }
}
