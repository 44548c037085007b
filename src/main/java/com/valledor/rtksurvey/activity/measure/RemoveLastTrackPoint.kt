/*
 * Removes the last point of the track line with the fixed id LINE_ID.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.PolylineController

/**
 * 从轨迹线上移除最后一个点
 */
suspend fun PolylineController.removeLastTrackPoint() {
    removeLastPointFromTrackLine("LINE_ID")
}
