package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementPointEntity

/**
 * Deletes only the point row and returns the box's remove result. The measurement's points list is
 * left untouched.
 */
class RemoveLengthMeasurementPoint(private val point: LengthMeasurementPointEntity) :
        (EntityBox<*>, EntityBox<LengthMeasurementPointEntity>, EntityBox<*>) -> Boolean {
    override fun invoke(
        lengthMeasurement: EntityBox<*>,
                        lengthMeasurementPoint: EntityBox<LengthMeasurementPointEntity>,
        project: EntityBox<*>
    ): Boolean {
        return lengthMeasurementPoint.remove(point)
    }

}
