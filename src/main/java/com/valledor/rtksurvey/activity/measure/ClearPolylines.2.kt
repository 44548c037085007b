package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.PolylineController

internal fun PolylineController.clearPolylines() = clearAllPolylines()
