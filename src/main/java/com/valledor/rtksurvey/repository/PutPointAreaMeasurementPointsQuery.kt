/*
 * Stores a list of measurement points in one call to the point box and returns nothing.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class PutPointAreaMeasurementPointsQuery(private val points: List<PointAreaMeasurementPointEntity>) :
    Function3<
        Box<PointAreaMeasurementEntity>,
        Box<PointAreaMeasurementPointEntity>,
        Box<ProjectEntity>,
        Unit
    > {

    override fun invoke(
        @Suppress("UNUSED_PARAMETER") measBox: Box<PointAreaMeasurementEntity>,
        pointBox: Box<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: Box<ProjectEntity>
    ) {
        // The collection form of put writes all entities in one transaction and sets ids on new
        // ones, but those ids are not returned here.
        pointBox.put(points)
    }
}
