package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

internal class DrawConnectLine(
    private val polylineOptions: PolylineOptions,
) : suspend (PolylineController) -> Unit {
    override suspend fun invoke(
        controller: PolylineController
    ) {
        // Uses the same LINE_ID as DrawPathPointsPolyline; the dashed line gets its own separate
        // id.
        controller.connectFirstLastPoints(
            id = "LINE_ID",
            dashedLineId = "DASHED_LINE_ID",
            polylineOptions = polylineOptions,
        )
    }
}
