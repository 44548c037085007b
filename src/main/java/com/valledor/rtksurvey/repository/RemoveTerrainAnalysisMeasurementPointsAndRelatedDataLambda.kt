package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import kotlin.jvm.functions.Function3

private class RemoveTerrainAnalysisMeasurementPointsAndRelatedDataLambda(
    private val points: List<TMPEntity>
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
        // Empty input returns false before any box is touched.
        if (points.isEmpty())
            return false

        // Points can share a measurement, so ids are de-duplicated: points of measurements 5, 5, 7
        // load 5 and 7 once.
        val measurementIds = points.map { it.measurement.targetId }

        val relatedMeasurements = tmBox.getByIds(measurementIds.distinct())

        relatedMeasurements.let {
            tmPBox.remove(points)

            it.forEach {
                it.points.removeAll { point -> points.contains(point) }
            }

            tmBox.put(it)
        }
        return true
    }
}
