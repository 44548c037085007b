package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementTable
import com.valledor.appmodule.entity.ProjectEntity

internal class GetPointAreaMeasurementByNameQuery(private val name: String) : Function3<
EntityBox<PointAreaMeasurementEntity>,
EntityBox<PointAreaMeasurementPointEntity>,
EntityBox<ProjectEntity>,
PointAreaMeasurementEntity?> {

    override fun invoke(
        measBox: EntityBox<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: EntityBox<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: EntityBox<ProjectEntity>
    ): PointAreaMeasurementEntity? {
        // Looks up by name through MiscUtils.fetchResult. A null from it passes the nullable cast,
        // while a result of any other type would throw ClassCastException.
        return MiscUtils.fetchResult(PointAreaMeasurementTable.nameProperty, name, measBox) as PointAreaMeasurementEntity?
    }
}
