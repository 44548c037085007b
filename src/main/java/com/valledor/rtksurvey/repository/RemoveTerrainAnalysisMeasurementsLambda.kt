/*
 * Deletes a batch of measurements from the measurement box in one call and returns nothing,
 * leaving their points and the project measurement lists in place, unlike the AndRelatedData
 * variant.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import kotlin.Unit
import kotlin.jvm.functions.Function3

private class RemoveTerrainAnalysisMeasurementsLambda(
    private val measurements: List<TMEntity>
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
        tmBox.remove(measurements)
    }
}
