/*
 * Presents a point measurement's target projected northing, easting and height as coordinate rows,
 * plus an optional zone label.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.rtksurvey.manager.CoordinateRowType

data class ProjectedCoordinateData(
    private val pointData: PointMeasurementEntity
) : CoordinateData() {
    
    /**
     * Built once at construction, and the rows stay in N, E, H order.
     */
    override val values: List<Pair<CoordinateRowType, Double>> = listOf(
        CoordinateRowType.N to pointData.targetProjectedNorthing,
        CoordinateRowType.E to pointData.targetProjectedEasting,
        CoordinateRowType.H to pointData.targetProjectedHeight
    )
    
    // 分带号、纬度带与MGRS格网，分带号为0时为空
    val additionalInfo: String? = pointData.targetProjectedZone.takeIf { it != 0 }?.let { zone ->
        buildString {
            append(zone)
            // A NUL char means no band. For example, zone 33, band 'T' and grid "WN" give "33T
            // WN", while zone 33 with no band and a blank grid gives "33".
            if (pointData.targetProjectedLatitudeBand != '\u0000') {
                append(pointData.targetProjectedLatitudeBand)
            }
            if (pointData.targetProjectedMgrsGridSquare.isNotBlank()) {
                append(" ")
                append(pointData.targetProjectedMgrsGridSquare)
            }
        }
    }
}
