/*
 * Wraps one polyline controller call as a suspend function value that removes the polyline stored
 * under the given track line ID.
 */
package com.valledor.rtksurvey.fragment

/**
 * 清理轨迹点动作
 *
 * @param trackLineId 轨迹线 ID
 */
internal class ClearTrackPointsAction(
    private val trackLineId: String
) : suspend (com.valledor.common.interfaces.PolylineController) -> Unit {
    override suspend fun invoke(controller: com.valledor.common.interfaces.PolylineController) {
        controller.removePolyline(trackLineId)
    }
}
