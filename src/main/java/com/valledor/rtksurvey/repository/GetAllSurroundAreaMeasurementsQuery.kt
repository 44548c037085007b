/*
 * Returns every stored surround area measurement from the measurement box, with no filter and no
 * ordering requested. The point and project boxes are taken only so the class fits the shared
 * three-box function signature.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity

internal class GetAllSurroundAreaMeasurementsQuery
    : Function3<Box<SurroundAreaMeasurementEntity>,
        Box<*>,
        Box<*>, List<SurroundAreaMeasurementEntity>> {
    override fun invoke(
            surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox : Box<*>,
            projectBox : Box<*>
            ): List<SurroundAreaMeasurementEntity> {
        return surroundAreaMeasurementBox.getAll()
    }
}
