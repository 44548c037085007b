/*
 * Deletes a batch of points from the point box in one call without touching measurement point
 * lists; unlike the AndRelatedData variant it returns nothing, so an empty list gives no signal.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import kotlin.Unit
import kotlin.jvm.functions.Function3

private class RemoveTerrainAnalysisMeasurementPointsLambda(
    private val points: List<TMPEntity>
) : Function3<
        Box<TMEntity>,
        Box<TMPEntity>,
        Box<ProjectEntity>,
        Unit> {

    override fun invoke(
        tmBox: Box<TMEntity>,
        tmPBox: Box<TMPEntity>,
        pBox: Box<ProjectEntity>
    ) {
        tmPBox.remove(points)
    }
}
