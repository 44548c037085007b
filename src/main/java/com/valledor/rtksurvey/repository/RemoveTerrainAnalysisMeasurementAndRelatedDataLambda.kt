/*
 * Deletes one measurement together with its points and its entry in the owning project's
 * measurement list. It returns false, changing nothing, when the project it targets is not in the
 * project box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity_
import kotlin.jvm.functions.Function3

private class RemoveTerrainAnalysisMeasurementAndRelatedDataLambda(
    private val measurement: TMEntity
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
        val relatedProject = pBox[measurement.project.targetId] ?: return false

        relatedProject.let {
            // Points are matched by a measurementId equal to the measurement's id; inside use, it
            // refers to the query, which is closed after the removal.
            tmPBox.query(TerrainAnalysisMeasurementPointEntity_.measurementId.eq(measurement.id))
                .build().use { it.remove() }
            tmBox.remove(measurement)
            it.terrainAnalysisMeasurements.remove(measurement)
            // Putting the project writes its edited measurement list back.
            pBox.put(it)
        }
        return true
    }
}
