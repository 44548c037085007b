package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController

private fun PolylineController.drawConnectLine(polylineOptions: PolylineOptions) {
    // Shares "LINE_ID" with addTrackPoint; the dashed segment uses its own id.
    connectFirstLastPoints("LINE_ID", "DASHED_LINE_ID", polylineOptions)
}
