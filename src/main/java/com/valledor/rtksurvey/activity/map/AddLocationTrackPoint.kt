/*
 * Extends a user's map track with their current position in the user's own color from the bean.
 * The line weight is the track_dot_width dimension, converted by MapViewUtils for the map engine.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean
import com.valledor.rtksurvey.utils.MapViewUtils

internal fun addLocationTrackPoint(
    polylineController: PolylineController,
    locationSharingInteractiveBean: LocationSharingInteractiveBean,
    activity: LocationSharingMapActivity
) {
    // The userId is the key passed to addPointToTrackLine. The point's LatLonBean takes latitude
    // first, then longitude.
    polylineController.addPointToTrackLine(
        locationSharingInteractiveBean.userId,
        GeoJson.Point(
            LatLonBean(
                locationSharingInteractiveBean.latitude,
                locationSharingInteractiveBean.longitude
            )
        ),
        options = PolylineOptions(
            color = locationSharingInteractiveBean.color,
            weight = MapViewUtils.convertPixelForMapEngineFloat(
                activity.context,
                activity.resources.getDimension(R.dimen.track_dot_width)
            )
        )
    )
}
