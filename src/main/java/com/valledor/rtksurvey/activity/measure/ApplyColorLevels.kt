/*
 * Passes color levels to the terrain map as one bracketed, comma-separated string.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.TerrainMapController

/**
 * For example, doubleArrayOf(1.0, 2.5) becomes "[1.0, 2.5]".
 */
internal fun TerrainMapController.applyColorLevels(levels: DoubleArray) =
    updateColorLevels(levels.joinToString(prefix = "[", postfix = "]"))
