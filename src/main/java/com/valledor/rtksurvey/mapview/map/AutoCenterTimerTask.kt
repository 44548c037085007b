/*
 * Keeps the map centred while auto-center is on. A java.util.Timer thread calls run, which returns
 * early whenever the controller reports a touch, a recent interaction or pin mode. Otherwise it
 * posts the move to the controller's main-looper handler. In OVERVIEW mode the view jumps to fit
 * every overview layer; in any other mode it animates to the last reported location.
 */
package com.valledor.rtksurvey.mapview.map

import com.valledor.common.bean.MapViewMode
import com.valledor.rtksurvey.mapview.component.MapsforgeVtmBoundingBoxUtils
import org.oscim.core.GeoPoint
import java.util.TimerTask

class AutoCenterTimerTask(private val controller: MapsforgeVtmMapController) : TimerTask() {
    companion object {
        private fun centerMapOnTimer(controller: MapsforgeVtmMapController) {
            when (controller.mapStateManager.mapViewMode.value) {
                MapViewMode.OVERVIEW -> {
                    controller.mapsforgeVtmLayerManager
                        .calculateBoundingBox()
                        ?.let { boundingBox ->
                            val positionAndScale = MapsforgeVtmBoundingBoxUtils.calculateZoomLevel(
                                controller.map,
                                boundingBox,
                                controller.mapStateManager.mapDefaultZoomLevel.value
                            )

                            // Copying the live position into the shared mapPosition keeps bearing
                            // and tilt, and zoom outside OVERVIEW. The animation is then cancelled
                            // so it cannot overwrite the new target.
                            controller.map.getMapPosition(controller.mapPosition)

                            controller.map.animator().cancel()

                            controller.mapPosition.apply {
                                setPosition(boundingBox.centerPoint)
                                setZoomLevel(positionAndScale)
                            }

                            controller.map.setMapPosition(controller.mapPosition)
                        }
                }
                else -> {
                    controller.map.getMapPosition(controller.mapPosition)

                    controller.map.animator().cancel()

                    controller.mapPosition.setPosition(
                        controller.currentLocation.let { location ->
                            GeoPoint(
                                location.latitude,
                                location.longitude
                            )
                        }
                    )

                    // The pan takes 250 ms. Until a location arrives, currentLocation is (0, 0),
                    // so that is where the map goes.
                    controller.map.animator().animateTo(250, controller.mapPosition)
                }
            }
        }
    }

    override fun run() {
        // This runs on the Timer thread. The map is changed only inside the posted block.
        if (controller.shouldSkipAutoCenter()) return

        controller.handler.post { centerMapOnTimer(controller) }
    }
}
