package com.valledor.rtksurvey.repository

import box.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntityMeta

internal class RemoveSurroundAreaMeasurementAndRelatedDataBlock(
    private val measurement: SurroundAreaMeasurementEntity,
) : Function3<EntityBox<SurroundAreaMeasurementEntity>, EntityBox<SurroundAreaMeasurementPointEntity>, EntityBox<ProjectEntity>, Boolean> {
    override fun invoke(
        surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
        surroundAreaMeasurementPointBox: EntityBox<SurroundAreaMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>,
    ): Boolean {
        // The owning project is looked up first. If it no longer exists, nothing is removed and
        // false is returned.
        val project = projectBox.get(measurement.project.targetId())

        return if (project != null) {
            // Points are deleted by a measurementId query before the measurement goes, so no point
            // rows keep the removed measurement's id.
            surroundAreaMeasurementPointBox.query(SurroundAreaMeasurementPointEntityMeta.measurementId.equal(measurement.id)).build().remove()
            surroundAreaMeasurementBox.remove(measurement)
            // The in-memory list is pruned, then the project is put back so the stored relation
            // matches.
            project.surroundAreaMeasurements.remove(measurement)
            projectBox.put(project)
            true
        } else {
            false
        }
    }
}
