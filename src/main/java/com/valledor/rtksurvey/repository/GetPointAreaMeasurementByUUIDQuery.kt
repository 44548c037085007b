/*
 * Finds a measurement by its uuid property through the same MiscUtils.fetchResult helper used for
 * the other single-row lookups, reading only the measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity_
import com.valledor.appmodule.entity.ProjectEntity

/**
 * The uuid string is fixed at construction, so one instance always queries the same value, and an
 * unmatched uuid yields null.
 */
internal class GetPointAreaMeasurementByUUIDQuery(private val uuid: String) : Function3<
Box<PointAreaMeasurementEntity>,
Box<PointAreaMeasurementPointEntity>,
Box<ProjectEntity>,
PointAreaMeasurementEntity?> {

    override fun invoke(
        measBox: Box<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: Box<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: Box<ProjectEntity>
    ): PointAreaMeasurementEntity? {
        // This is the same lookup as by name, but on uuidProperty. A null is returned as
        // null.
        return MiscUtils.fetchResult(PointAreaMeasurementEntity_.uuid, uuid, measBox)
    }
}
