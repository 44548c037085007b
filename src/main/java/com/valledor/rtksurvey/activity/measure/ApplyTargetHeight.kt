/*
 * Extension that passes a target height directly to the terrain map controller's setTargetHeight.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.TerrainMapController

internal fun TerrainMapController.applyTargetHeight(height: Double) {
    setTargetHeight(height)
}
