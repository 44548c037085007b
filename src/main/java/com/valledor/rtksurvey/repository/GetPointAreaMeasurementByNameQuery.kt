/*
 * Finds a measurement whose name property matches the name passed at construction, by handing the
 * property, the value and the measurement box to MiscUtils.fetchResult. Which row is returned when
 * several share a name is left to that helper.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity_
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Holds only the name, so each invoke runs the lookup again against whatever boxes are passed in.
 */
internal class GetPointAreaMeasurementByNameQuery(private val name: String) : Function3<
Box<PointAreaMeasurementEntity>,
Box<PointAreaMeasurementPointEntity>,
Box<ProjectEntity>,
PointAreaMeasurementEntity?> {

    override fun invoke(
        measBox: Box<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: Box<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: Box<ProjectEntity>
    ): PointAreaMeasurementEntity? {
        // Looks up by name through MiscUtils.fetchResult. A null from it is returned as null.
        return MiscUtils.fetchResult(PointAreaMeasurementEntity_.name, name, measBox)
    }
}
