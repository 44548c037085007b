/*
 * Stores a fixed list of terrain analysis measurements through a three-box function whose shape
 * matches the block that WithBoxesLambda runs.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import kotlin.Unit
import kotlin.jvm.functions.Function3

private class PutTerrainAnalysisMeasurementsLambda(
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
        // Only the measurement box is touched; the point and project boxes are accepted just to
        // fit that shape.
        tmBox.put(measurements)
    }
}
