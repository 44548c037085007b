package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntityMeta

internal class GetSurroundAreaMeasurementCountByProjectIdQuery(private val projectId: Long) :
        Function3<
                EntityBox<SurroundAreaMeasurementEntity>,
                EntityBox<*>,
                EntityBox<*>,
                Int>
{
    override fun invoke(
            surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: EntityBox<*>,
            projectBox: EntityBox<*>
    ): Int {
        // Filters on the stored projectId directly, with no check that the project exists. An id
        // with no measurements counts as 0.
        val q = surroundAreaMeasurementBox.query(
                SurroundAreaMeasurementEntityMeta.projectIdProperty.equal(projectId)
        )
        val count = q.build().count()
        // toInt narrows the Long count and would wrap above Int.MAX_VALUE.
        return count.toInt()
    }
}
