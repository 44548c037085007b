/*
 * Extension that puts one waypoint on the map, passing its point geometry and options straight to
 * addMarker.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController

/** 向地图添加单个航点标记 */
internal fun MarkerController.addWaypointMarker(
    waypoint: WaypointEntity,
    pointGeoJson: GeoJson.Point,
    markerOptions: MarkerOptions
) {
    // The marker id is the waypoint's uuid as a string.
    val markerId = waypoint.uuid.toString()
    addMarker(markerId, pointGeoJson, markerOptions)
}
