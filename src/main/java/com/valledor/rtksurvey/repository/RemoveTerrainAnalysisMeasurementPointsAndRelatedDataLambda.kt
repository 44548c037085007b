/*
 * Deletes a batch of points, drops each one from the point lists of its owning measurements, then
 * writes those measurements back.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import kotlin.jvm.functions.Function3

private class RemoveTerrainAnalysisMeasurementPointsAndRelatedDataLambda(
    private val points: List<TMPEntity>
) : Function3<
        Box<TMEntity>,
        Box<TMPEntity>,
        Box<ProjectEntity>,
        Boolean> {

    override fun invoke(
        tmBox: Box<TMEntity>,
        tmPBox: Box<TMPEntity>,
        pBox: Box<ProjectEntity>
    ): Boolean {
        // An empty batch returns false; any other batch returns true, even if no owning
        // measurement was found.
        if (points.isEmpty())
            return false

        // Duplicate targets collapse: for example, points of measurements 5, 5 and 7 give ids 5,
        // 5, 7, and one fetch of 5 and 7.
        val measurementIds = points.map { it.measurement.targetId }

        val relatedMeasurements = tmBox.get(measurementIds.distinct())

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
