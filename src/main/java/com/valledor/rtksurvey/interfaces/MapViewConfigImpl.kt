/*
 * Supplies a map view configuration with a default value for every setting, and derives the
 * drawable resources for the map's controls from the chosen control style. These resources are
 * rebuilt from controlStyle on each read rather than stored.
 */
package com.valledor.rtksurvey.interfaces

import com.valledor.common.bean.MapSource
import com.valledor.rtksurvey.R

/**
 * Being a data class, equals, hashCode and copy() use only these six constructor properties, so
 * controlResources does not take part in them.
 */
data class MapViewConfigImpl(
    override val preferredMapSource: MapSource? = null,
    override val controlStyle: MapViewConfig.ControlStyle = MapViewConfig.ControlStyle.DEFAULT,
    override val compassOptions: MapViewConfig.CompassOptions = MapViewConfig.CompassOptions(),
    override val scaleBarOptions: MapViewConfig.ScaleBarOptions = MapViewConfig.ScaleBarOptions(),
    override val currentPointIconUrl: String = "ic_arrow_location_red",
    override val enableForegroundOnlyDrawing: Boolean = true
) : MapViewConfig {

    override val controlResources: MapViewConfig.ControlResources
        get() = when (controlStyle) {
            MapViewConfig.ControlStyle.DEFAULT -> {
                MapViewConfig.ControlResources(
                    mapViewModeNorthUp = R.drawable.map_zoom_in_icon,
                    mapViewModeHeadingUp = R.drawable.map_zoom_out_icon,
                    mapViewModeOverview = R.drawable.map_zoom_control_background,
                    mapViewModeTargetHeadingUp = R.drawable.map_location_control_background,
                    mapElementControl = R.drawable.map_compass_background,
                    mapCurrentPositioning = R.drawable.map_compass_icon,
                    mapCameraLock = R.drawable.map_scale_icon,
                    mapCameraUnlock = R.drawable.map_location_icon
                )
            }
        }
}
