/*
 * Moves a user's map marker to their current position and styles it with the user's own color from
 * the bean. The marker gets a 28dp square image, a 1dp black_normal border and text drawn inside
 * the dot, with dimensions converted through MapViewUtils for the map engine.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController
import com.valledor.common.utils.ColorUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean
import com.valledor.rtksurvey.utils.MapViewUtils

/**
 * Besides the userId and coordinates, the bean supplies only the dot color, and resources fix
 * every other option.
 */
internal fun updateLocationMarker(
    markerController: MarkerController,
    locationSharingInteractiveBean: LocationSharingInteractiveBean,
    activity: LocationSharingMapActivity
) {
    // Both imageSize entries are computed from dp_28, so the marker image is square.
    // convertPixelForMapEngineInt yields the integer sizes, and the Float variant gives the border
    // width.
    markerController.updateMarker(
        locationSharingInteractiveBean.userId,
        GeoJson.Point(
            LatLonBean(
                locationSharingInteractiveBean.latitude,
                locationSharingInteractiveBean.longitude
            )
        ),
        MarkerOptions(
            dotColor = locationSharingInteractiveBean.color,
            imageSize = Pair(
                (MapViewUtils.convertPixelForMapEngineInt(
                    activity.context,
                    activity.resources.getDimension(R.dimen.dp_28)
                )),
                (MapViewUtils.convertPixelForMapEngineInt(
                    activity.context,
                    activity.resources.getDimension(R.dimen.dp_28)
                ))
            ),
            dotBorderColor = ColorUtils.formatColorRGB(
                activity.context,
                R.color.black_normal
            ),
            dotBorderWidth = MapViewUtils.convertPixelForMapEngineFloat(
                activity.context,
                activity.resources.getDimension(R.dimen.dp_1)
            ),
            textPosition = MarkerOptions.TextPosition.INSIDE_DOT,
        )
    )
}
