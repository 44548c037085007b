/*
 * Forwards contour altitude changes from the terrain builder to the activity, posting the update
 * to the UI thread.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.geotools.android.tri.Triangulation
import com.valledor.terrainmapper.TerrainBuilder

class TerrainContoursListener(private val activity: TerrainAnalysisMeasurementActivity) :
    TerrainBuilder.ContoursChangedListener {

    override fun onChanged(contours: List<Triangulation.Contour>) {
        // Altitudes keep the contour order, so contours at 10.0 and 10.5 give [10.0, 10.5].
        val contoursHgtArray = contours.map {
            it.altitude
        }.toDoubleArray()
        activity.log.d("onChange - contoursHgtArray: ${contoursHgtArray.joinToString()}")
        activity.runOnUiThread {
            activity.updateContoursHeightArray(contoursHgtArray)
        }
    }


}
