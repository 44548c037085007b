/*
 * Looks up one surround area measurement point by its numeric id in the point box, the second of
 * the three boxes.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

internal class GetSurroundAreaMeasurementPointByIdQuery(private val id: Long) :
        Function3<
                Box<*>,
                Box<SurroundAreaMeasurementPointEntity>,
                Box<*>,
                SurroundAreaMeasurementPointEntity?> {
    override fun invoke(
            surroundAreaMeasurementBox: Box<*>,
            measurementPointBox:Box<SurroundAreaMeasurementPointEntity>,
            projectBox: Box<*>
    ): SurroundAreaMeasurementPointEntity? {
        // An id of 0 or below returns null without querying the box. A positive id with no stored
        // point also gives null from get.
        return if (id > 0L) measurementPointBox.get(id) else null
    }
}
