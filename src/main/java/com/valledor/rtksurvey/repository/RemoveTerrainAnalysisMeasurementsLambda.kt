package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import kotlin.Unit
import kotlin.jvm.functions.Function3

private class RemoveTerrainAnalysisMeasurementsLambda(
    private val measurements: List<TMEntity>
) : Function3<
        EntityBox<TMEntity>,
        EntityBox<TMPEntity>,
        EntityBox<ProjectEntity>,
        Unit> {

    override fun invoke(
        tmBox: EntityBox<TMEntity>,
        tmPBox: EntityBox<TMPEntity>,
        pBox: EntityBox<ProjectEntity>
    ) {
        // Bulk-deletes the measurement rows only; their points and the projects' lists stay as
        // they are.
        tmBox.remove(measurements)
    }
}
