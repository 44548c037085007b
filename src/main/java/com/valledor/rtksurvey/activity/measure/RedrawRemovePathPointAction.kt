package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.MarkerController

/**
 * Suspend function object that removes one path-point marker chosen by sequence number.
 */
class RedrawRemovePathPointAction internal constructor(
    private val lastSequenceNumber: Int
) : suspend (MarkerController) -> Unit {
    override suspend operator fun invoke(controller: MarkerController) {
        // Removes the marker for sequence n, so 5 removes "PATH_POINT_5", the id
        // DrawPathPointMarkerAction gave it.
        controller.removeMarker(
            "PATH_POINT_$lastSequenceNumber"
        )
    }
}
