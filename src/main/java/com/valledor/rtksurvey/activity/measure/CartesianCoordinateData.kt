/*
 * Exposes a measured point's target Cartesian X, Y and Z as ordered pairs of row type and value,
 * in the CoordinateData form.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.rtksurvey.manager.CoordinateRowType

data class CartesianCoordinateData(private val pointData: PointMeasurementEntity) : CoordinateData() {
    override val values = listOf(
        CoordinateRowType.X to pointData.targetCartesianX,
        CoordinateRowType.Y to pointData.targetCartesianY,
        CoordinateRowType.Z to pointData.targetCartesianZ
    )
}
