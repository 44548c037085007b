/*
 * Looks up one surround area measurement by its numeric id in the measurement box and ignores the
 * other two boxes.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity

internal class GetSurroundAreaMeasurementByIdQuery(private val id: Long) :
    Function3<
            Box<SurroundAreaMeasurementEntity>,
            Box<*>,
            Box<*>,
            SurroundAreaMeasurementEntity?> {
    override fun invoke(
            surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: Box<*>,
            projectBox: Box<*>
    ): SurroundAreaMeasurementEntity? {
        // An id of 0 or below returns null without touching the box. A positive id with no stored
        // object also gives null from get.
        return if (id > 0L) surroundAreaMeasurementBox.get(id) else null
    }
}
