/*
 * Finds one measurement point by its uuid property, passing the point box rather than the
 * measurement box to MiscUtils.fetchResult, so the same helper serves both entity types.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity_
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Keeps only the uuid, and the measurement and project boxes are accepted to match the shared
 * Function3 shape but are ignored.
 */
internal class GetPointAreaMeasurementPointByUUIDQuery(private val uuid: String) : Function3<
Box<PointAreaMeasurementEntity>,
Box<PointAreaMeasurementPointEntity>,
Box<ProjectEntity>,
PointAreaMeasurementPointEntity?> {

    override fun invoke(
        @Suppress("UNUSED_PARAMETER") measBox: Box<PointAreaMeasurementEntity>,
        pointBox: Box<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: Box<ProjectEntity>
    ): PointAreaMeasurementPointEntity? {
        // Looks up a point by uuid through MiscUtils.fetchResult on the point box. A null stays
        // null.
        return MiscUtils.fetchResult(PointAreaMeasurementPointEntity_.uuid, uuid, pointBox)
    }
}
