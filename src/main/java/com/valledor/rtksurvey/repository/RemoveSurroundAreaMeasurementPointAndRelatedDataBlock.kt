/*
 * Deletes one point and detaches it from its parent measurement's points list. The parent is
 * loaded by the point's to-one target id. If the parent is not stored, the point is kept and false
 * is returned.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

internal class RemoveSurroundAreaMeasurementPointAndRelatedDataBlock(
    private val point: SurroundAreaMeasurementPointEntity,
) : Function3<Box<SurroundAreaMeasurementEntity>, Box<SurroundAreaMeasurementPointEntity>, Box<ProjectEntity>, Boolean> {
    override fun invoke(
        surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
        surroundAreaMeasurementPointBox: Box<SurroundAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>,
    ): Boolean {
        val surroundAreaMeasurement = surroundAreaMeasurementBox.get(point.measurement.targetId)

        return if (surroundAreaMeasurement != null) {
            surroundAreaMeasurementPointBox.remove(point)
            surroundAreaMeasurement.points.remove(point)
            // Saving the parent writes the shortened points list back, because removing the point
            // from the box does not change the list held by this loaded entity.
            surroundAreaMeasurementBox.put(surroundAreaMeasurement)
            true
        } else {
            false
        }
    }
}
