package com.valledor.rtksurvey.repository

import box.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

/**
 * Bulk-deletes the given measurements only. Their points and the projects' lists are untouched,
 * and Unit is returned.
 */
internal class RemoveSurroundAreaMeasurementsBlock(private val measurements: List<SurroundAreaMeasurementEntity>) :
    Function3<EntityBox<SurroundAreaMeasurementEntity>, EntityBox<SurroundAreaMeasurementPointEntity>, EntityBox<ProjectEntity>, Unit> {
    override fun invoke(
        surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
        p2: EntityBox<SurroundAreaMeasurementPointEntity>,
        p3: EntityBox<ProjectEntity>,
    ) {
        surroundAreaMeasurementBox.removeAll(measurements)
    }
}
