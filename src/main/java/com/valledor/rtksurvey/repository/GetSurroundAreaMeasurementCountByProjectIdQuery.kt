/*
 * Counts the surround area measurements whose projectId equals the id given at construction, using
 * a query on the measurement box only.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity_

internal class GetSurroundAreaMeasurementCountByProjectIdQuery(private val projectId: Long) :
        Function3<
                Box<SurroundAreaMeasurementEntity>,
                Box<*>,
                Box<*>,
                Int>
{
    override fun invoke(
            surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: Box<*>,
            projectBox: Box<*>
    ): Int {
        val q = surroundAreaMeasurementBox.query(
                SurroundAreaMeasurementEntity_.projectId.equal(projectId)
        )
        // count() runs the built query and returns a Long. A project with no measurements gives 0.
        val count = q.build().count()
        // The Long count is narrowed to Int for the caller.
        return count.toInt()
    }
}
