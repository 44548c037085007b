package com.valledor.rtksurvey.repository

import L5.a_2
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

import io.objectbox.BoxStore

internal class WithBoxesBlock(
    private val block: (
        gridMeasurementBox: a_2<GridMeasurementEntity>,
        gridMeasurementPointBox: a_2<GridMeasurementPointEntity>,
        projectBox: a_2<ProjectEntity>
    ) -> Any
) : (BoxStore) -> Any {
    /**
     * Boxes are passed by position as measurement, point, project, and the Remove blocks take them
     * in that order. The Boolean or Unit result comes back as Any.
     */
    override fun invoke(boxStore: BoxStore): Any {
        val gridMeasurementBox = boxStore.c(GridMeasurementEntity::class.java)
        val gridMeasurementPointBox = boxStore.c(GridMeasurementPointEntity::class.java)
        val projectBox = boxStore.c(ProjectEntity::class.java)
        return block.invoke(gridMeasurementBox, gridMeasurementPointBox, projectBox)
    }
}
