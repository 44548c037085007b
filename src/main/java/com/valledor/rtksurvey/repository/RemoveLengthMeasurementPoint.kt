/*
 * Deletes a single length measurement point from its box and returns what the box's remove
 * reports. The parent measurement's point list is left unchanged, and the other two boxes are
 * ignored.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementPointEntity

class RemoveLengthMeasurementPoint(private val point: LengthMeasurementPointEntity) :
        (Box<*>, Box<LengthMeasurementPointEntity>, Box<*>) -> Boolean {
    override fun invoke(
        lengthMeasurementBox: Box<*>,
                        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<*>
    ): Boolean {
        return lengthMeasurementPointBox.remove(point)
    }

}
