/*
 * Stores a list of surround area measurements in the measurement box with a single put call and
 * returns Unit. The point and project boxes are ignored.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import kotlin.Unit

internal class PutSurroundAreaMeasurementsQuery(private val measurements: List<SurroundAreaMeasurementEntity>) :
        Function3<
                Box<SurroundAreaMeasurementEntity>,
                Box<*>,
                Box<*>,
                Unit> {
    override fun invoke(
            surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: Box<*>,
            projectBox: Box<*>
    ): Unit {
        // Measurements with id 0 receive newly assigned ids written into them, while those with a
        // non-zero id are stored under that id.
        surroundAreaMeasurementBox.put(measurements)
    }
}
