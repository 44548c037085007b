package com.valledor.rtksurvey.interfaces

import com.valledor.common.bean.MapSource

/**
 * Defaults are in the constructor, so MapViewConfigImpl() alone gives a full configuration and
 * copy() can override single fields.
 */
data class MapViewConfigImpl(
    override val preferredMapSource: MapSource? = null,
    override val controlStyle: MapViewConfig.ControlStyle = MapViewConfig.ControlStyle.DEFAULT,
    override val compassOptions: MapViewConfig.CompassOptions = MapViewConfig.CompassOptions(),
    override val scaleBarOptions: MapViewConfig.ScaleBarOptions = MapViewConfig.ScaleBarOptions(),
    override val currentPointIconUrl: String = "ic_arrow_location_red",
    override val enableForegroundOnlyDrawing: Boolean = true
) : MapViewConfig {

    /**
     * Computed on every read, so each access builds a fresh ControlResources from the current
     * controlStyle.
     */
    override val controlResources: MapViewConfig.ControlResources
        get() = when (controlStyle) {
            // The when is used as an expression over the enum, so adding a ControlStyle value will
            // not compile until it gets its own branch here.
            MapViewConfig.ControlStyle.DEFAULT -> {
                MapViewConfig.ControlResources(
                    mapViewModeNorthUp = 2131231225,
                    mapViewModeHeadingUp = 2131231224,
                    mapViewModeOverview = 2131231226,
                    mapViewModeTargetHeadingUp = 2131231227,
                    mapElementControl = 2131231210,
                    mapCurrentPositioning = 2131231206,
                    mapCameraLock = 2131231204,
                    mapCameraUnlock = 2131231205
                )
            }
        }
}
