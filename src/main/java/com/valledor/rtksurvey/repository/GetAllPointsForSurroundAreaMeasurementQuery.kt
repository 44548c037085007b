package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntityMeta

/**
 * Only the point box is used. The measurement and project boxes are accepted so this query has the
 * same three-box Function3 shape as the others.
 */
internal class GetAllPointsForSurroundAreaMeasurementQuery (private val measurementId : Long) :
    Function3<EntityBox<*>,
            EntityBox<SurroundAreaMeasurementPointEntity>,
            EntityBox<*>, List<SurroundAreaMeasurementPointEntity>> {
    override fun invoke(
            surroundAreaMeasurementBox: EntityBox<*>,
            surroundAreaMeasurementPointBox: EntityBox<SurroundAreaMeasurementPointEntity>,
            projectBox: EntityBox<*>
    ): List<SurroundAreaMeasurementPointEntity> {
        val q = surroundAreaMeasurementPointBox.query(
            SurroundAreaMeasurementPointEntityMeta
                .measurementIdProperty.equal(measurementId)
        )
        // Points come back sorted by sequenceNumber, not in storage order, so callers can rely on
        // their sequence.
        q.order(SurroundAreaMeasurementPointEntityMeta.sequenceNumberProperty, 0)
        return q.build().find()
    }
}
