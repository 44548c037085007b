package com.valledor.rtksurvey.activity.measure

import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.MarkerController

class DrawCollectPointMarker(
    private val point: GeoJson.Point,
    private val markerOptions: MarkerOptions
) {
    suspend operator fun invoke(controller: MarkerController) {
        controller.addMarker(androidx.lifecycle.q_2.m("toString(...)"), point, markerOptions)
    }
}
