/*
 * Lists the surround area measurements whose projectId equals the id given at construction,
 * querying only the measurement box. No ordering is requested, so the list comes back in whatever
 * order the store returns.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity_

internal class GetSurroundAreaMeasurementsByProjectIdQuery(private val projectId: Long) :
    Function3<
            Box<SurroundAreaMeasurementEntity>,
            Box<*>,
            Box<*>, List<SurroundAreaMeasurementEntity>>
    {
        override fun invoke(
                surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
                surroundAreaMeasurementPointBox: Box<*>,
                projectBox: Box<*>
        ): List<SurroundAreaMeasurementEntity> {
            val q = surroundAreaMeasurementBox.query(
                    SurroundAreaMeasurementEntity_.projectId.equal(projectId)
            )
            // find() returns an empty list, not null, when no measurement has this projectId.
            return q.build().find()
        }
}
