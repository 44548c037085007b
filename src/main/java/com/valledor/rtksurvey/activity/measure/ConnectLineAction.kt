/*
 * Suspend function object that joins a line's first and last points, using the options given at
 * construction.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

class ConnectLineAction internal constructor(
    private val polylineOptions: PolylineOptions
) : suspend (PolylineController) -> Unit {
    override suspend operator fun invoke(controller: PolylineController) {
        // "LINE_ID" is the same id DrawPathPointPolylineAction appends to, so this acts on that
        // track line.
        controller.connectFirstLastPoints(
            "LINE_ID",
            "DASHED_LINE_ID",
            polylineOptions
        )
    }
}
