package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntityMeta

internal class GetSurroundAreaMeasurementsByProjectIdQuery(private val projectId: Long) :
    Function3<
            EntityBox<SurroundAreaMeasurementEntity>,
            EntityBox<*>,
            EntityBox<*>, List<SurroundAreaMeasurementEntity>>
    {
        override fun invoke(
                surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
                surroundAreaMeasurementPointBox: EntityBox<*>,
                projectBox: EntityBox<*>
        ): List<SurroundAreaMeasurementEntity> {
            // The id is used directly, with no project lookup. No sort is applied, so the result
            // order is whatever find returns.
            val q = surroundAreaMeasurementBox.query(
                    SurroundAreaMeasurementEntityMeta.projectIdProperty.equal(projectId)
            )
            return q.build().find()
        }
}
