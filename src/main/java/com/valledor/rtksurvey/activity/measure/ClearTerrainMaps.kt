/*
 * Clears the topographic maps by delegating straight to the terrain map controller.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.TerrainMapController

internal fun TerrainMapController.clearTerrainMaps() = clearTopographicMaps()
