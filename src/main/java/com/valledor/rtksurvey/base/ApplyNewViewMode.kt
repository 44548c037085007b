/*
 * Switches the map to another view mode by handing it, unchanged, to the controller's setViewMode.
 */
package com.valledor.rtksurvey.base

import com.valledor.common.bean.MapViewMode
import com.valledor.common.interfaces.MapController

fun applyNewViewMode(controller: MapController, newMapViewMode: MapViewMode) {
    controller.setViewMode(newMapViewMode)
}
