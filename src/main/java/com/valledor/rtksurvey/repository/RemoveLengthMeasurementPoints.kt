/*
 * Deletes the given length measurement points from their box in one call and returns nothing.
 * Parent measurements' point lists are left untouched, and the other two boxes are unused.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementPointEntity

class RemoveLengthMeasurementPoints(private val points: List<LengthMeasurementPointEntity>) :
        (Box<*>, Box<LengthMeasurementPointEntity>, Box<*>) -> Unit {
    override fun invoke(
        lengthMeasurementBox: Box<*>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<*>
    ) {
        lengthMeasurementPointBox.remove(points)
    }
}
