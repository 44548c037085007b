/*
 * Stores a whole list of measurement points in the point box with one put call and returns
 * nothing. The other boxes are unused.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import kotlin.Unit

internal class PutSurroundAreaMeasurementPointsQuery(private val points: List<SurroundAreaMeasurementPointEntity>) :
        Function3<
                Box<*>,
                Box<SurroundAreaMeasurementPointEntity>,
                Box<*>,
                Unit> {
    override fun invoke(
            surroundAreaMeasurementBox: Box<*>,
            surroundAreaMeasurementPointBox: Box<SurroundAreaMeasurementPointEntity>,
            projectBox: Box<*>
    )
    {
        // Points with id 0 are inserted and get new ids written into them, and points with a
        // non-zero id are stored under that id. An empty list writes nothing.
        surroundAreaMeasurementPointBox.put(points)
    }
}
