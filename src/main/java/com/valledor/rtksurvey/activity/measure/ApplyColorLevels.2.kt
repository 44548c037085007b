package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.TerrainMapController

private suspend fun TerrainMapController.applyColorLevels(levels: DoubleArray) {
    // Sent as a bracketed list, e.g. [1.0, 2.5, 4.0].
    updateColorLevels(levels.joinToString(prefix = "[", postfix = "]"))
}
