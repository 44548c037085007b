/*
 * Contract for forwarding each MotionEvent on a Mapsforge MapView.
 */
package com.valledor.rtksurvey.mapview.component

import android.view.MotionEvent
import org.mapsforge.map.android.view.MapView

interface MapTouchHandler {
    fun handleMapTouch(mapView: MapView, event: MotionEvent)
}
