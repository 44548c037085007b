/*
 * Deletes a batch of measurements with their points, removes them from the measurement lists of
 * every project they target, then writes those projects back.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity_
import kotlin.jvm.functions.Function3

private class RemoveTerrainAnalysisMeasurementsAndRelatedDataLambda(
    private val measurements: List<TMEntity>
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
        // Any non-empty batch returns true, even when none of its projects is found.
        if (measurements.isEmpty())
            return false

        val projectIds = measurements.map { it.project.targetId }

        // Project ids are deduplicated first: for example, targets 3, 3 and 4 fetch projects 3 and
        // 4 once each.
        val relatedProjects = pBox.get(projectIds.distinct())

        relatedProjects.let {
            // Point cleanup is handed to MiscUtils with the point measurementId property, the ids
            // of the measurements being removed and the point box, before the measurements
            // themselves are removed.
            MiscUtils.invokeWithLongs(
                TerrainAnalysisMeasurementPointEntity_.measurementId,
                measurements.map { measurement -> measurement.id }.toLongArray(),
                tmPBox
            )
            tmBox.remove(measurements)
            it.forEach {
                it.terrainAnalysisMeasurements.removeAll { measurement -> measurements.contains(measurement) }
            }

            pBox.put(it)
        }
        return true
    }
}
