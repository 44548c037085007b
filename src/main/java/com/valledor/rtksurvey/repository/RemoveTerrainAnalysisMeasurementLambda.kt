/*
 * Deletes a single measurement from its box and passes on the box's result; unlike the
 * AndRelatedData variant, it leaves the measurement's points and the project's measurement list as
 * they are.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import kotlin.jvm.functions.Function3

private class RemoveTerrainAnalysisMeasurementLambda(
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

        // 删除测量项
        return tmBox.remove(measurement)
    }
}
