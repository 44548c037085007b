/*
 * Extends a user's map track with their current position, drawn in a color the caller passes in
 * rather than the user's own color. The line weight is the track_dot_width dimension, converted by
 * MapViewUtils for the map engine.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.PolylineController
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean
import com.valledor.rtksurvey.utils.MapViewUtils

/**
 * Only disLineColor differs from addLocationTrackPoint. The bean supplies just the userId,
 * latitude and longitude.
 */
internal fun addDisconnectTrackPoint(
    polylineController: PolylineController,
    newLocationSharingInteractiveBean: LocationSharingInteractiveBean,
    disLineColor: String,
    activity: LocationSharingMapActivity
) {
    polylineController.addPointToTrackLine(
        newLocationSharingInteractiveBean.userId,
        GeoJson.Point(
            LatLonBean(
                newLocationSharingInteractiveBean.latitude,
                newLocationSharingInteractiveBean.longitude
            )
        ),
        options = PolylineOptions(
            color = disLineColor,
            weight = MapViewUtils.convertPixelForMapEngineFloat(
                activity.context,
                activity.resources.getDimension(R.dimen.track_dot_width)
            )
        )
    )
}
