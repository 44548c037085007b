package com.valledor.rtksurvey.repository

import box.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

/**
 * Deletes only this measurement row. Its points and the owning project's measurement list are left
 * as they are, and the other two boxes go unused.
 */
internal class RemoveSurroundAreaMeasurementBlock(private val measurement: SurroundAreaMeasurementEntity) :
    Function3<EntityBox<SurroundAreaMeasurementEntity>, EntityBox<SurroundAreaMeasurementPointEntity>, EntityBox<ProjectEntity>, Boolean> {
    override fun invoke(
        surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
        p2: EntityBox<SurroundAreaMeasurementPointEntity>,
        p3: EntityBox<ProjectEntity>,
    ): Boolean {
        return surroundAreaMeasurementBox.remove(measurement)
    }
}
