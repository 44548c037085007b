/*
 * Undoes the last point of the polygon with the fixed id POLYGON_ID.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.PolygonController

/**
 * 撤销多边形最后一个点
 */
suspend fun PolygonController.undoLastPolygonPoint() {
    undoLastPoint("POLYGON_ID")
}
