package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementTable
import com.valledor.appmodule.entity.ProjectEntity

internal class GetPointAreaMeasurementByUUIDQuery(private val uuid: String) : Function3<
EntityBox<PointAreaMeasurementEntity>,
EntityBox<PointAreaMeasurementPointEntity>,
EntityBox<ProjectEntity>,
PointAreaMeasurementEntity?> {

    override fun invoke(
        measBox: EntityBox<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: EntityBox<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: EntityBox<ProjectEntity>
    ): PointAreaMeasurementEntity? {
        // This is the same lookup as by name, but on uuidProperty. The nullable cast lets a null
        // through and throws ClassCastException for any non-measurement result.
        return MiscUtils.fetchResult(PointAreaMeasurementTable.uuidProperty, uuid, measBox) as PointAreaMeasurementEntity?
    }
}
