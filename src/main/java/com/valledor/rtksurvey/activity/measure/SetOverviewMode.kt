/*
 * Extension that switches a map controller into the overview view mode.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.MapViewMode
import com.valledor.common.interfaces.MapController

internal fun MapController.setOverviewMode() {
    setViewMode(MapViewMode.OVERVIEW)
}
