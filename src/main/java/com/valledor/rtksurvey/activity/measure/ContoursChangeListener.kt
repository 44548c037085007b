/*
 * Receives contour changes from the terrain builder, reduces them to their altitudes and hands
 * that array to the preview activity on the UI thread.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.geotools.android.tri.Triangulation
import com.valledor.terrainmapper.TerrainBuilder

class ContoursChangeListener(
    private val activity: TerrainAnalysisMeasurementPreviewActivity,
) : TerrainBuilder.ContoursChangedListener {
    override fun onChanged(contours: List<Triangulation.Contour>) {
        // Keeps the contour order; for example, contours at 10.0 and 12.5 give the array [10.0,
        // 12.5].
        val contoursHgtArray = contours.map { it.altitude }.toDoubleArray()
        activity.log.d("onChange - contoursHgtArray: ${contoursHgtArray.joinToString()}")
        // runOnUiThread makes the activity update run on the UI thread, whichever thread delivered
        // the callback.
        activity.runOnUiThread { updateContoursHeights(activity, contoursHgtArray) }
    }

    companion object {
        fun updateContoursHeights(
            activity: TerrainAnalysisMeasurementPreviewActivity,
            heights: DoubleArray,
        ) {
            activity.updateContoursHeightArray(heights)
        }
    }
}
