/*
 * Stores one measurement point in the point box, inserting or updating it, and returns the id that
 * put reports. The other two boxes are unused.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

internal class PutSurroundAreaMeasurementPointQuery(private val point: SurroundAreaMeasurementPointEntity) :
        Function3<
                Box<*>,
                Box<SurroundAreaMeasurementPointEntity>,
                Box<*>,
                Long> {
    override fun invoke(
            surroundAreaMeasurementBox: Box<*>,
            surroundAreaMeasurementPointBox: Box<SurroundAreaMeasurementPointEntity>,
            projectBox: Box<*>
    ): Long {
        // put returns the object's id. For a new point with id 0, ObjectBox assigns a fresh id and
        // also writes it back into the entity.
        return surroundAreaMeasurementPointBox.put(point)
    }
}
