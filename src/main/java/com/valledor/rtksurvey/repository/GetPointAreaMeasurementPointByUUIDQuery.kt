package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntityInfo
import com.valledor.appmodule.entity.ProjectEntity

internal class GetPointAreaMeasurementPointByUUIDQuery(private val uuid: String) : Function3<
EntityBox<PointAreaMeasurementEntity>,
EntityBox<PointAreaMeasurementPointEntity>,
EntityBox<ProjectEntity>,
PointAreaMeasurementPointEntity?> {

    override fun invoke(
        @Suppress("UNUSED_PARAMETER") measBox: EntityBox<PointAreaMeasurementEntity>,
        pointBox: EntityBox<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: EntityBox<ProjectEntity>
    ): PointAreaMeasurementPointEntity? {
        // Looks up a point by uuid through MiscUtils.fetchResult on the point box. A null stays
        // null through the nullable cast; any other type throws ClassCastException.
        return MiscUtils.fetchResult(PointAreaMeasurementPointEntityInfo.uuidProperty, uuid, pointBox) as PointAreaMeasurementPointEntity?
    }
}
