package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity as TMEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity as TMPEntity
import kotlin.jvm.functions.Function3

private class RemoveTerrainAnalysisMeasurementPointLambda(
    private val point: TMPEntity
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
        // Deletes only the point row; the owning measurement's points list is neither loaded nor
        // re-saved here.
        return tmPBox.remove(point)
    }
}
