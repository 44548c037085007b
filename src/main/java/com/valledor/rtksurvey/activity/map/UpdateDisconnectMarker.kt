/*
 * Moves a user's map marker to their current position and restyles it with a dot color the caller
 * passes in. The marker gets a 28dp square image, a 1dp black_normal border and text placed inside
 * the dot, with each dimension resource converted through MapViewUtils for the map engine.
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
 * Only the dot color differs from updateLocationMarker, since disLineColor is used instead of the
 * bean's color.
 */
internal fun updateDisconnectMarker(
    markerController: MarkerController,
    newLocationSharingInteractiveBean: LocationSharingInteractiveBean,
    disLineColor: String,
    activity: LocationSharingMapActivity
) {
    // The marker is addressed by userId. Both imageSize entries come from the same dp_28
    // dimension, so the width and height are equal.
    markerController.updateMarker(
        newLocationSharingInteractiveBean.userId,
        GeoJson.Point(
            LatLonBean(
                newLocationSharingInteractiveBean.latitude,
                newLocationSharingInteractiveBean.longitude
            )
        ),
        MarkerOptions(
            dotColor = disLineColor,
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
