package com.valledor.rtksurvey.fragment

import com.valledor.common.interfaces.MarkerController

/**
 * Clears all waypoint data from the map.
 *
 * @param currentWaypointIds A collection of waypoint IDs to be cleared.
 */
private suspend fun MarkerController.clearAllWaypointData(currentWaypointIds: Iterable<String>) {
    // Removes one marker per ID; an empty collection leaves the map unchanged.
    currentWaypointIds.forEach {
        removeMarker(it)
    }
}
