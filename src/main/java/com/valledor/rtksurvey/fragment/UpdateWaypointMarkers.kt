package com.valledor.rtksurvey.fragment

import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.common.interfaces.MarkerController

/**
 * Removes the markers of the specified waypoints and of the updated waypoints from the map.
 *
 * @param waypointsToRemove The set of waypoint IDs to be removed from the map.
 * @param waypointsToUpdate The list of updated waypoints whose markers are removed from the map.
 */
 private suspend fun MarkerController.updateWaypointMarkers(
    waypointsToRemove: Set<String>,
    waypointsToUpdate: List<WaypointEntity>
) {
    waypointsToRemove.forEach {
        removeMarker(it)
    }

    // Markers are keyed by the waypoint's uuid string, so old markers of updated waypoints are
    // removed as well.
    waypointsToUpdate.forEach {
        removeMarker(it.uuid.toString())
    }
}
