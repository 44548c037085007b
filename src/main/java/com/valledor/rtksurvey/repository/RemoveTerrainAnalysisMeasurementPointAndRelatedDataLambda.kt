/*
 * Deletes one point and drops it from its owning measurement's point list. It returns false,
 * leaving the point stored, when the measurement it targets is not found.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import kotlin.jvm.functions.Function3

private class RemoveTerrainAnalysisMeasurementPointAndRelatedDataLambda(
    private val point: TMPEntity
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
        val relatedMeasurement = tmBox[point.measurement.targetId] ?: return false

        relatedMeasurement.let {
            tmPBox.remove(point)

            // This list edit is only stored because the measurement is put again on the next step;
            // removal from the list matches by equals.
            it.points.remove(point)

            tmBox.put(it)
        }
        return true
    }
}
