package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import kotlin.jvm.functions.Function3

private class RemoveTerrainAnalysisMeasurementPointAndRelatedDataLambda(
    private val point: TMPEntity
) : Function3<
        EntityBox<TMEntity>,
        EntityBox<TMPEntity>,
        EntityBox<ProjectEntity>,
        Boolean> {

    override fun invoke(
        tmBox: EntityBox<TMEntity>,
        tmPBox: EntityBox<TMPEntity>,
        pBox: EntityBox<ProjectEntity>
    ): Boolean {
        // If the point's measurement link resolves to no stored measurement, the point is kept and
        // false is returned.
        val relatedMeasurement = tmBox[point.measurement.targetId] ?: return false

        relatedMeasurement.let {
            tmPBox.remove(point)

            // Prune the in-memory list and re-put the measurement so the change is saved.
            it.points.remove(point)

            tmBox.put(it)
        }
        return true
    }
}
