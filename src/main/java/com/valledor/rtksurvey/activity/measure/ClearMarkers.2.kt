package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.MarkerController

internal fun MarkerController.clearMarkers() = clearAllMarkers()
