/*
 * Stores one surround area measurement in the measurement box and returns its id. The point and
 * project boxes are ignored.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity

internal class PutSurroundAreaMeasurementQuery(private val measurement: SurroundAreaMeasurementEntity) :
        Function3<
                Box<SurroundAreaMeasurementEntity>,
                Box<*>,
                Box<*>,
                Long> {
    override fun invoke(
            surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: Box<*>,
            projectBox: Box<*>
    ): Long {
        // put inserts when the entity's id is 0, assigning and writing back a new id, and
        // otherwise stores the entity under its existing id.
        return surroundAreaMeasurementBox.put(measurement)
    }
}
