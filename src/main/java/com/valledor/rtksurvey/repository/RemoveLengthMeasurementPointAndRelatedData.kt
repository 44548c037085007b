/*
 * Deletes one length measurement point and drops it from its parent measurement's points relation.
 * The parent is fetched by the point's measurement target id. If no parent exists, the call
 * returns false and the point stays stored.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity

class RemoveLengthMeasurementPointAndRelatedData(private val point: LengthMeasurementPointEntity) :
        (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<*>) -> Boolean {
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
                        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<*>
    ): Boolean {
        val parent = lengthMeasurementBox.get(point.measurement.targetId)
        return if (parent != null) {
            lengthMeasurementPointBox.remove(point)
            parent.points.remove(point)
            // Saving the parent persists the shortened points list.
            lengthMeasurementBox.put(parent)
            true
        } else {
            false
        }
    }

}
