package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import kotlin.Unit
import kotlin.jvm.functions.Function3

/**
 * Writes all given measurements in one put; the point and project boxes are taken only to fit the
 * shared three-box signature.
 */
private class PutTerrainAnalysisMeasurementsLambda(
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
        tmBox.put(measurements)
    }
}
