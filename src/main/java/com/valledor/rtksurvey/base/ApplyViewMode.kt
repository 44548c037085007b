/*
 * Sets the map's initial view mode; like applyNewViewMode, it forwards the mode straight to
 * setViewMode.
 */
package com.valledor.rtksurvey.base

import com.valledor.common.bean.MapViewMode
import com.valledor.common.interfaces.MapController

fun applyViewMode(controller: MapController, initialViewMode: MapViewMode) {
    controller.setViewMode(initialViewMode)
}
