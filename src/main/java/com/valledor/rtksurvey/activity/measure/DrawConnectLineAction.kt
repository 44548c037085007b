/*
 * Suspending callback that asks a polyline controller to connect the first and last points, using
 * the polyline options stored at construction.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

internal class DrawConnectLineAction(
    private val polylineOptions: PolylineOptions,
) : suspend (PolylineController) -> Unit {
    override suspend fun invoke(controller: PolylineController) {
        // Both ID strings are constants, so every call passes the same pair.
        controller.connectFirstLastPoints(
            "LINE_ID",
            "DASHED_LINE_ID",
            polylineOptions
        )
    }
}
