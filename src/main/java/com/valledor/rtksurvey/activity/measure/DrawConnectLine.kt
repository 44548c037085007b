/*
 * Suspendable action that has the PolylineController join the first and last points, with LINE_ID
 * as source and DASHED_LINE_ID as target.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

internal class DrawConnectLine(
    private val polylineOptions: PolylineOptions,
) : suspend (PolylineController) -> Unit {
    override suspend fun invoke(
        controller: PolylineController
    ) {
        // LINE_ID is the id that DrawPathPointsPolyline adds track points to.
        controller.connectFirstLastPoints(
            sourceId = "LINE_ID",
            targetId = "DASHED_LINE_ID",
            options = polylineOptions,
        )
    }
}

/**
 * Same call as invoke, with positional arguments.
 */
private fun PolylineController.drawConnectLine(polylineOptions: PolylineOptions) {
    connectFirstLastPoints("LINE_ID", "DASHED_LINE_ID", polylineOptions)
}
